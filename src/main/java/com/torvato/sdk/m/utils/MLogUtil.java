/*
 * Thin wrappers over android.util.Log that prefix msg with "", so a null message is logged as the
 * text "null".
 */
package com.torvato.sdk.m.utils;

import android.util.Log;

/**
 * 描述：M层日志
 */
public class MLogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
