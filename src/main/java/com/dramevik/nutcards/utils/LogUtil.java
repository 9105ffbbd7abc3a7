/*
 * Routes log calls to android.util.Log, either under the fixed NutCards tag through the shared
 * DEFAULT Printer or under a caller-chosen tag through a new Printer from tag(). Each Printer
 * method checks BuildConfig.DEBUG on every call rather than once at construction.
 */
package com.dramevik.nutcards.utils;

import android.util.Log;

import com.dramevik.nutcards.BuildConfig;

/**
 * 日志工具：经 android.util.Log 输出，只在 debug 包里打印。
 */
public class LogUtil {

    private static final String TAG = "NutCards";
    private static final Printer DEFAULT = new Printer(TAG);

    public static void e(Object msg) {
        DEFAULT.e(msg);
    }

    public static void e(String format, Object... args) {
        // String.format runs before the debug check, so a malformed format string throws even in a
        // release build.
        DEFAULT.e(String.format(format, args));
    }

    public static void i(Object msg) {
        DEFAULT.i(msg);
    }

    /**
     * 指定 tag 打印
     */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static class Printer {
        private final String mTag;

        Printer(String tag) {
            mTag = tag;
        }

        public void i(Object msg) {
            if (BuildConfig.DEBUG) {
                Log.i(mTag, String.valueOf(msg));
            }
        }

        public void e(Object msg) {
            if (!BuildConfig.DEBUG) {
                return;
            }
            // A Throwable is also passed as the third argument, so Log prints its stack trace and
            // not only its toString.
            if (msg instanceof Throwable) {
                Log.e(mTag, String.valueOf(msg), (Throwable) msg);
            } else {
                Log.e(mTag, String.valueOf(msg));
            }
        }
    }
}
