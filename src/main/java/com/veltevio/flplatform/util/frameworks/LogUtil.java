package com.veltevio.flplatform.util.frameworks;

import android.util.Log;

/**
 * Log output of the game shell.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        // Always logs at info level. Callers cannot choose another level.
        Log.i(tag, msg);
    }
}
