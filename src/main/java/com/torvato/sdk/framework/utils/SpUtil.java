/*
 * Typed wrappers over SharedPreferences; every call opens the named file in private mode, so
 * callers pass the file name each time. Writes use apply, which updates memory at once and saves
 * to disk in the background. A read right after a put therefore sees the new value, but the disk
 * copy may lag behind.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences读写
 */
public class SpUtil {

    private static SharedPreferences getSp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String spName, String key, String value) {
        getSp(context, spName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        return getSp(context, spName).getString(key, defValue);
    }

    public static void putInt(Context context, String spName, String key, int value) {
        getSp(context, spName).edit().putInt(key, value).apply();
    }

    /**
     * Reading a key stored with another type throws ClassCastException; a value written by
     * putString cannot be read here.
     */
    public static int getInt(Context context, String spName, String key, int defValue) {
        return getSp(context, spName).getInt(key, defValue);
    }

    public static void putLong(Context context, String spName, String key, long value) {
        getSp(context, spName).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String spName, String key, long defValue) {
        return getSp(context, spName).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        getSp(context, spName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        return getSp(context, spName).getBoolean(key, defValue);
    }
}
