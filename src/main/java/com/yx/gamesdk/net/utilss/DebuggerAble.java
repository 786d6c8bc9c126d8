/*
 * Declares two logging hooks, one for debug level and one for info level, each taking a tag and a
 * message.
 */
package com.yx.gamesdk.net.utilss;

public interface DebuggerAble {
    void writeDebugMsg(String tag, String msg);

    void writeInfoMsg(String tag, String msg);
}
