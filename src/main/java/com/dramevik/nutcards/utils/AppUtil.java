/*
 * Validates mobile phone strings against one fixed pattern.
 */
package com.dramevik.nutcards.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class AppUtil {

    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        // Null or empty input returns false here, so the matcher never sees null.
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
