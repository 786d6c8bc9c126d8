/*
 * Writes both debug and info messages to standard output as "tag:msg", with no difference between
 * the levels.
 */
package com.yx.gamesdk.net.utilss;

public class CommonWriteDebugger implements DebuggerAble {
    public void writeDebugMsg(String tag, String msg) {
        System.out.println(tag + ":" + msg);
    }

    public void writeInfoMsg(String tag, String msg) {
        System.out.println(tag + ":" + msg);
    }
}
