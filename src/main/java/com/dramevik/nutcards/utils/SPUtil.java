/*
 * Reads and writes single string or int values in a named private SharedPreferences file, looking
 * the file up again through the application context on every call.
 */
package com.dramevik.nutcards.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramevik.nutcards.application.DramevikFitApplication;

/**
 * SharedPreferences 工具：按文件名取，基于 application 的 context。
 */
public class SPUtil {

    public static SharedPreferences getSP(String name) {
        return DramevikFitApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String def) {
        return getSP(name).getString(key, def);
    }

    public static int getInt(String name, String key, int def) {
        return getSP(name).getInt(key, def);
    }

    public static void put(String name, String key, String value) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so a
        // following getString already sees the new value.
        getSP(name).edit().putString(key, value).apply();
    }

    public static void put(String name, String key, int value) {
        getSP(name).edit().putInt(key, value).apply();
    }
}
