package com.torvato.sdk.framework.utils;

import android.util.Log;

/**
 * 描述：调试日志，受 LogUtils.enabled 控制
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        if (LogUtils.enabled) {
            Log.d(tag, msg);
        }
    }
}
