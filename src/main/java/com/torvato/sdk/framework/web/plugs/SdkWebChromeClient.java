/*
 * Forwards every WebView load-progress update to the SdkWebCallback, after the default
 * WebChromeClient handling has run.
 */
package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvato.sdk.framework.web.SdkWebCallback;

/**
 * 描述：把加载进度交给 SdkWebCallback
 */
public class SdkWebChromeClient extends WebChromeClient {
    private final SdkWebCallback callback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The value is passed on exactly as the WebView reports it, with no scaling or filtering.
        callback.loading(newProgress);
    }
}
