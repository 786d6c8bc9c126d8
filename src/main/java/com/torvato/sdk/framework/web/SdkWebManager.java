/*
 * Shows a URL in a WebView inside a themed Dialog and reports how it ended through an optional
 * ResultCallback. The Chrome and view clients both send load events into one SdkWebCallback. An
 * error marks the load as failed, calls onFail and dismisses the dialog. Every way of closing,
 * from the close view, back or outside touch, the JavaScript bridge or an error, goes through the
 * dismiss listener. That listener stops loading and calls onSuccess unless a failure was already
 * reported.
 */
package com.torvato.sdk.framework.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.Logger;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebViewClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;

/**
 * 描述：网页对话框
 */
public class SdkWebManager {

    /**
     * @param cancelable 返回键和点击外部可关闭
     * @param showClose  显示关闭按钮
     * @param callback   可为null；关闭时onSuccess，加载失败时onFail
     */
    public static void showSdkWebDialog(final Context context, String url, boolean cancelable,
                                        boolean showClose, final ResultCallback callback) {
        final Dialog dialog = new Dialog(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
        dialog.setContentView(CommonUtil.getResourcesID("torvato_dialog_web", "layout", context));
        // Back and outside touches are controlled together by one flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        final WebViewBase web = (WebViewBase) dialog.findViewById(CommonUtil.getResourcesID("content", "id", context));
        View closeView = dialog.findViewById(CommonUtil.getResourcesID("web_close", "id", context));
        // When hidden, the close view takes no space; the dialog can then close only by back,
        // outside touch, the page, or an error.
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A one-element array, because the anonymous classes can only capture final locals but
        // must set a flag the dismiss listener reads.
        final boolean[] failed = {false};
        SdkWebCallback webCallback = new SdkWebCallback() {
            @Override
            public void loadStart(String url) {
                Logger.info("SdkWeb--->start " + url);
            }

            @Override
            public void loading(int progress) {
                Logger.info("SdkWeb---> " + progress + " %");
            }

            @Override
            public void loadFinish() {
            }

            @Override
            public void loadError(String msg) {
                // Set before dismiss, so the dismiss listener sees it and skips onSuccess.
                failed[0] = true;
                if (callback != null) {
                    callback.onFail(msg);
                }
                dialog.dismiss();
            }
        };
        web.setWebChromeClient(new SdkWebChromeClient(context, webCallback));
        web.setWebViewClient(new SdkWebViewClient(context, webCallback));
        // The JavaScript bridge is added only for an Activity, since it needs one to get back onto
        // the UI thread.
        if (context instanceof Activity) {
            web.addJavascriptInterface(new SdkWebJsInterface((Activity) context, web) {
                @Override
                @JavascriptInterface
                public void enClose() {
                    // Methods called from page JavaScript run on a WebView background thread, so
                    // dismiss is moved onto the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }, "bhWebUtils");
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Stops any load still in progress so the page does not keep loading after the
                // dialog is gone.
                web.stopLoading();
                if (callback != null && !failed[0]) {
                    callback.onSuccess();
                }
            }
        });
        // Loading starts before show; both run on the caller's thread, which must be the UI thread
        // for WebView calls.
        web.loadUrl(url);
        dialog.show();
    }
}
