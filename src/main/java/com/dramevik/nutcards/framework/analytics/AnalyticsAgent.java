/*
 * Writes page resume and pause events and named events to the log under the Analytics tag, using
 * the activity's simple class name for pages.
 */
package com.dramevik.nutcards.framework.analytics;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dramevik.nutcards.utils.LogUtil;

import java.util.Map;

/**
 * 统计：没有接入统计服务，页面和事件只写日志
 */
public class AnalyticsAgent {

    private static final String TAG = "Analytics";

    /**
     * 页面显示
     */
    public static void onResume(Activity activity) {
        LogUtil.tag(TAG).i("onResume: " + activity.getClass().getSimpleName());
    }

    /**
     * 页面离开
     */
    public static void onPause(Activity activity) {
        LogUtil.tag(TAG).i("onPause: " + activity.getClass().getSimpleName());
    }

    /**
     * 事件，params 的键见 AnalyticsConstant
     */
    public static void onEvent(String eventId, Map<String, String> params) {
        // Event params are logged as one JSON object after the event id.
        LogUtil.tag(TAG).i(eventId + " " + JSON.toJSONString(params));
    }
}
