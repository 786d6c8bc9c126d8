/*
 * Implements DebuggerAble by sending debug messages to Log.d and info messages to Log.i, with the
 * tag and message unchanged.
 */
package com.yx.gamesdk.utils;

import android.util.Log;

import com.yx.gamesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble
{

    @Override
	public void writeDebugMsg(String tag, String message)
    {
        Log.d(tag, message);
    }

    @Override
	public void writeInfoMsg(String tag, String message)
    {
        Log.i(tag, message);
    }
}
