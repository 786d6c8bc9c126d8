/*
 * Static entry points for web screens. Web payment opens a PayWebDialog with the order data, and
 * other pages go through WebLauncher with the same arguments.
 */
package com.torvato.sdk.m.utils;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.s.core.util.WebLauncher;

/**
 * 描述：M层网页入口
 */
public class WebUtils {

    //网页支付
    public static void startPay(Context context, String url, PayInfo payInfo, SdkResultCallback callback) {
        // The callback later receives the payment result from PayWebDialog; this method returns as
        // soon as the dialog is shown.
        new PayWebDialog(context, url, callback, payInfo).show();
    }

    //网页弹框
    public static void showWebDialog(Context context, String url, boolean touchBackClose, boolean touchable, ResultCallback callback) {
        WebLauncher.showWebDialog(context, url, touchBackClose, touchable, callback);
    }
}
