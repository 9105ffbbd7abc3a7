/*
 * A SOURCE-retained lint annotation that limits an int to LiveConstant's seven share type codes, 0
 * to 6. Because it is absent from compiled classes, it checks nothing at runtime.
 */
package com.dramevik.nutcards.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({LiveConstant.SHARE_TYPE_SPORT_RANK,
        LiveConstant.SHARE_TYPE_WHOLE_RANK,
        LiveConstant.SHARE_TYPE_SPORT_REPORT,
        LiveConstant.SHARE_TYPE_LIVE,
        LiveConstant.SHARE_TYPE_COURSE,
        LiveConstant.SHARE_TYPE_QUESTION,
        LiveConstant.SHARE_TYPE_BANNER
})
public @interface ShareType {
}
