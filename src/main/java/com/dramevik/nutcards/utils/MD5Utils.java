/*
 * Hashes a string with MD5 and returns the digest as hexadecimal text.
 */
package com.dramevik.nutcards.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 文本 UTF-8 字节的 MD5，小写十六进制
     */
    public static String MD5Encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask gives a value from 0 to 255, and %02x pads it to two digits, so byte 10
                // becomes 0a and -1 becomes ff. The 16-byte digest therefore yields 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);
            return null;
        }
    }
}
