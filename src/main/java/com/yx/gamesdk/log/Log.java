/*
 * Forwards info messages to Android logging only while the public isDebug flag is set.
 */
package com.yx.gamesdk.log;

/**
 * SDK 日志输出
 */
public class Log {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            android.util.Log.i(tag, msg);
        }
    }
}
