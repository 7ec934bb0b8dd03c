/*
 * decode is the identity: it returns the very reference passed in, null included.
 */
package com.brirenix.hanju.tv_library.util;

/**
 * Turns a downloaded script file into script text. The scripts are served as plain text, so the
 * text is handed back as it is given.
 */
public class StringCodec {

    public static String decode(String text) {
        return text;
    }
}
