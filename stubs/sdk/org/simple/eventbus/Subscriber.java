// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: marks a method
// that receives the events posted with its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** 事件标签，post(event, tag) 只送给标签相同的方法 */
    String tag();
}
