/*
 * Shows a system AlertDialog that asks the user to confirm exit and reports the choice to a
 * ResultCallback.
 */
package com.torvato.sdk.m.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * 描述：M层通用弹框
 */
public class MViewUtil {

    /**
     * 退出确认框：确定走onSuccess，取消或返回键走onFail
     */
    public static void showAndroidExit(Context context, final ResultCallback callback) {
        // The confirm button dismisses the dialog without cancelling it, so only onSuccess fires.
        // The cancel button calls dialog.cancel(), which runs the cancel listener just as the back
        // key does, so both end in exactly one onFail.
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onFail("用户取消退出");
                    }
                })
                .show();
    }
}
