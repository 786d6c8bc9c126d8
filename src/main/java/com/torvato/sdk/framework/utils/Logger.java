package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.util.Log;

/**
 * 描述：框架日志与提示
 */
public class Logger {
    public static final String TAG = "torvato";

    public static void info(String msg) {
        if (LogUtils.enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
