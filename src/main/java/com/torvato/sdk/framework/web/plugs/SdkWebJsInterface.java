/*
 * Holds the hosting activity and web view for methods that page JavaScript can call. Each
 * @JavascriptInterface method here has an empty body, so a page call has an effect only where a
 * subclass overrides that method.
 */
package com.torvato.sdk.framework.web.plugs;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.torvato.sdk.framework.web.webview.WebViewBase;

/**
 * 描述：网页JS接口（注册名 bhWebUtils），由具体页面覆写需要的方法
 */
public class SdkWebJsInterface {
    /**
     * Protected so that overriding methods can act on the hosting activity and web view.
     */
    protected final Activity activity;
    protected final WebViewBase webView;

    public SdkWebJsInterface(Activity activity, WebViewBase webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void enClose() {
    }

    @JavascriptInterface
    public void payClose() {
    }

    @JavascriptInterface
    public void payDismiss(int status) {
    }

    @JavascriptInterface
    public void payFail() {
    }

    @JavascriptInterface
    public void paySuccess() {
    }
}
