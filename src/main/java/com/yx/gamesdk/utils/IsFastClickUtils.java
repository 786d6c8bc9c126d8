/*
 * Detects rapid repeat clicks by comparing the time since the previous call, kept in one static
 * timestamp, with a threshold in milliseconds given by the caller.
 */
package com.yx.gamesdk.utils;

public class IsFastClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick(long notFastClickTime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The timestamp is updated even on fast clicks, so with a 500 ms threshold, taps 300 ms
        // apart keep returning true for as long as they continue.
        lastClickTime = time;
        if (timeD < notFastClickTime) {
            return true;
        }
        return false;
    }
}
