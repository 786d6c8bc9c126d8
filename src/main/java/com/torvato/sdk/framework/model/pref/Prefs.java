/*
 * Routes every typed read and write through SpUtil against one fixed preferences name, SPNAME.
 * Subclasses such as GameData supply only a key, plus a default that reads return when the key is
 * absent.
 */
package com.torvato.sdk.framework.model.pref;

import android.content.Context;

import com.torvato.sdk.framework.utils.SpUtil;

/**
 * 描述：封装sp操作
 */
public class Prefs {
    /**
     * Changing this name points every reader at a new, empty file, so every getter would return
     * its default.
     */
    public static final String SPNAME = "torvato_pref";

    public static void setStringData(Context context, String key, String value) {
        SpUtil.putString(context, SPNAME, key, value);
    }

    public static String getStringData(Context context, String key, String defValue) {
        return SpUtil.getString(context, SPNAME, key, defValue);
    }

    public static void setIntData(Context context, String key, int value) {
        SpUtil.putInt(context, SPNAME, key, value);
    }

    public static int getIntData(Context context, String key, int defValue) {
        return SpUtil.getInt(context, SPNAME, key, defValue);
    }

    /**
     * The long helpers follow the same pattern; GameData itself uses only the string, int and
     * boolean pairs.
     */
    public static void setLongData(Context context, String key, long value) {
        SpUtil.putLong(context, SPNAME, key, value);
    }

    public static long getLongData(Context context, String key, long defValue) {
        return SpUtil.getLong(context, SPNAME, key, defValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SpUtil.putBoolean(context, SPNAME, key, value);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return SpUtil.getBoolean(context, SPNAME, key, defValue);
    }
}
