/*
 * Asks NotificationManagerCompat whether the user allows notifications for this app, given any
 * Context.
 */
package com.dramevik.nutcards.Permission;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
