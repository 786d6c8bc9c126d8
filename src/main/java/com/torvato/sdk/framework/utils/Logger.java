/*
 * Writes framework log lines to Logcat only while the public static enabled flag is true; info
 * uses the fixed tag, d the caller's tag.
 */
package com.torvato.sdk.framework.utils;

import android.util.Log;

/**
 * 描述：框架日志，受 enabled 控制
 */
public class Logger {
    public static final String TAG = "torvato";
    //框架日志开关（SdkLog.setEnabled 同步设置）
    public static boolean enabled = false;

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
