/*
 * Shows short toasts from any thread by posting them to a handler on the main looper.
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 任意线程都可调用，在主线程弹出
     */
    public static void toastShow(final Context context, final String msg) {
        // A null context or message is dropped silently instead of being posted.
        if (context == null || msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
