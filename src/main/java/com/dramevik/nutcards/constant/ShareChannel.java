/*
 * A SOURCE-retained lint annotation that limits an int to the five channel codes 0 to 4.
 * SHARE_CHANNEL_NONE is not accepted, and nothing is checked at runtime.
 */
package com.dramevik.nutcards.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({LiveConstant.SHARE_CHANNEL_WECHAT,
        LiveConstant.SHARE_CHANNEL_WECHAT_MOMENT,
        LiveConstant.SHARE_CHANNEL_QQ,
        LiveConstant.SHARE_CHANNEL_QQ_ZONE,
        LiveConstant.SHARE_CHANNEL_WEIBO})
public @interface ShareChannel {
}
