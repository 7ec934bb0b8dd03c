/*
 * String helpers for blank and null-tolerant equality checks, human-readable byte sizes and
 * lowercase hex MD5 digests.
 */
package com.brirenix.hanju.tv_library.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;

@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class StringUtils {

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, as does null.
        return text == null || (text.trim()).length() == 0;
    }

    public static boolean isEqual(String text1, String text2) {

        if (text1 != null && text2 != null) {
            return text1.equals(text2);
        }

        // Reached when at least one side is null, so two nulls are equal and one null is not.
        return text1 == text2;
    }

    public static boolean isEqualIgnoreCase(String text1, String text2) {

        if (text1 != null && text2 != null) {
            return text1.equalsIgnoreCase(text2);
        }

        return text1 == text2;
    }

    public static String formatFileSize(long size) {
        String formattedFileSize = "";
        // Thresholds are strict, so exactly 1024 prints "1024B", while 1536 prints "1.50K"; the
        // decimal separator follows the default locale.
        if (size > 1024 * 1024 * 1024) {
            formattedFileSize = String.format("%.2fG", size / (1024f * 1024f * 1024f));
        } else if (size > 1024 * 1024) {
            formattedFileSize = String.format("%.2fM", size / (1024f * 1024f));
        } else if (size > 1024) {
            formattedFileSize = String.format("%.2fK", size / 1024f);
        } else {
            formattedFileSize = size + "B";
        }

        return formattedFileSize;
    }

    public static String md5(String input) {

        byte[] digest = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(input.getBytes("UTF-8"));
        } catch (Exception e) {
            // Any failure, including a null input, returns null instead of a digest.
            return null;
        }

        StringBuilder buf = new StringBuilder(digest.length * 2);
        int i;

        for (byte b : digest) {
            i = b;
            // Java bytes are signed, so -1 becomes 255 and prints "ff".
            if (i < 0) i += 256;

            // Values below 16 need a leading zero so every byte gives two hex digits, for example
            // 10 becomes "0a", keeping the result at 32 characters.
            if (i < 16) {
                buf.append("0");
            }
            
            buf.append(Integer.toHexString(i));
        }

        return buf.toString();
    }

}
