/*
 * Decides which URLs the WebView loads itself and relays page start, finish and error events to
 * SdkWebCallback. Only http and https URLs stay inside the WebView; a URL with any other scheme is
 * handed to the system as an ACTION_VIEW intent.
 */
package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvato.sdk.framework.web.SdkWebCallback;

/**
 * 描述：把页面开始/完成/出错交给 SdkWebCallback；非http地址（支付宝、微信等）交给系统打开
 */
public class SdkWebViewClient extends WebViewClient {
    private final Context context;
    private final SdkWebCallback callback;

    public SdkWebViewClient(Context context, SdkWebCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // If no app can handle the intent, the exception is printed and true is still returned, so
        // the WebView does not load that URL either.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.loadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.loadFinish();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the description text reaches the callback; the error code and failing URL are
        // dropped.
        callback.loadError(description);
    }
}
