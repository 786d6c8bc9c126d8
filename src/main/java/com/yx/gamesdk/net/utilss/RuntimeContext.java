/*
 * Routes debug and info messages to a pluggable DebuggerAble, but only after both setDebug(true)
 * and setDebugger have been called; until then, messages are dropped silently.
 */
package com.yx.gamesdk.net.utilss;

public class RuntimeContext {

    /**
     * Defaults to false, so nothing is written unless a caller turns debugging on.
     */
    private static boolean g_isDebug = false;

    public static final String yx_LOG_TAG = "GameSDK";

    private static DebuggerAble g_debugger = null;

    public static void setDebugger(DebuggerAble debugger) {
        g_debugger = debugger;
    }

    public static DebuggerAble getDebugger() {
        return g_debugger;
    }

    public static void setDebug(boolean isDebug) {
        g_isDebug = isDebug;
    }

    public static void writeDebugMsg(String tag, String msg) {
        if (g_isDebug) {
            if (g_debugger != null) {
                g_debugger.writeDebugMsg(tag, msg);
            }
        }
    }

    public static void writeInfoMsg(String tag, String msg) {
        if (g_isDebug) {
            if (g_debugger != null) {
                g_debugger.writeInfoMsg(tag, msg);
            }
        }
    }
}
