/*
 * Builds a launcher-style intent for StartActivity from a push notification's extras and starts
 * it.
 */
package com.dramevik.nutcards.utils;

import android.content.Context;
import android.content.Intent;

import com.dramevik.nutcards.ui.activity.StartActivity;

import java.util.Map;

/**
 * 点击推送通知后的跳转
 */
public class NotificationJumpUtils {

    /**
     * 在新任务里打开应用（启动页），带上推送的附加参数
     */
    public static void jumpAliPush(Context context, Map extraMap) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is set because the context may not be an activity, and starting an activity
        // from a non-activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extraMap != null) {
            for (Object entry : extraMap.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Keys and values are stored as strings through String.valueOf, so a null value
                // arrives as the text null.
                intent.putExtra(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        context.startActivity(intent);
    }
}
