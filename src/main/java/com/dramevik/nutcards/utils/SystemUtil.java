/*
 * Reports whether this app's process is in the foreground by scanning the running processes, and
 * exposes the device brand.
 */
package com.dramevik.nutcards.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 本应用进程是否不在前台
     */
    public static boolean isInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name is checked; if none matches, the
            // app counts as being in the background.
            if (context.getPackageName().equals(info.processName)) {
                // Any importance other than IMPORTANCE_FOREGROUND, including a visible but
                // unfocused state, counts as background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
