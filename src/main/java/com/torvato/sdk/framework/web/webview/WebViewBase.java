/*
 * WebView subclass whose constructors both enable JavaScript, so loaded pages can call any
 * JavaScript interfaces registered on it.
 */
package com.torvato.sdk.framework.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 描述：SDK网页控件，开启JS（页面通过 bhWebUtils 调用SDK）
 */
public class WebViewBase extends WebView {

    public WebViewBase(Context context) {
        this(context, null);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
