/*
 * Static get and put wrappers over one private SharedPreferences file named hanju_app_prefer. init
 * must run before any other call, because until then prefs is null and every method throws
 * NullPointerException.
 */
package com.brirenix.hanju.tv_library;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("hanju_app_prefer",
                Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Returns a boxed Long, autoboxed from the primitive the preferences give back.
     */
    public static Long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    // The *2 forms write the same keys as their plain forms, but synchronously with commit().

    public static void putInt2(String key, int value) {
        // commit() blocks until the write finishes and returns a success flag, which these methods
        // do not pass on.
        prefs.edit().putInt(key, value).commit();
    }

    public static void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void putString2(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
