/*
 * Matches the running device against known brand and model pairs, with each check delegating to
 * isDevice.
 */
package com.dramevik.nutcards.utils;

import android.os.Build;

/**
 * 判断当前终端的型号（Build.BRAND + Build.MODEL，不区分大小写）。
 */
public class StringUtils {

    /**
     * ALPS 2409 智能终端（扫码登录）
     */
    public static boolean isAlps2409() {
        return isDevice("ALPS", "2409");
    }

    /**
     * ALPS PC900S 打印终端
     */
    public static boolean isAlpsPC900S() {
        return isDevice("ALPS", "PC900S");
    }

    /**
     * 商米 V2 打印终端
     */
    public static boolean isSUNMIV2() {
        return isDevice("SUNMI", "V2");
    }

    private static boolean isDevice(String brand, String model) {
        // equalsIgnoreCase is called on the constant, so a null Build.BRAND or Build.MODEL returns
        // false instead of throwing.
        return brand.equalsIgnoreCase(Build.BRAND) && model.equalsIgnoreCase(Build.MODEL);
    }
}
