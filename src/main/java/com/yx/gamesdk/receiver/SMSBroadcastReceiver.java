/*
 * Logs whether a sent SMS went out, using the result code set on this broadcast.
 */
package com.yx.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 短信发送后的回调
 */

public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // 短信发送成功
                    Log.d("yx", "----发送短信成功---------------------------");
                    break;
                // Any code other than RESULT_OK is logged as a failure, and the code itself is not
                // recorded.
                default:
                    // 短信发送失败
                    Log.d("yx", "----发送短信失败---------------------------");
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
