/*
 * Shows a full-screen WebView that loads the URL from the "url" intent extra. The library's chrome
 * and view clients share one callback that only logs load errors. A JavaScript object registered
 * as bhWebUtils lets the page finish the activity through enClose, and the back key first walks
 * the WebView history before closing the activity.
 */
package com.torvato.sdk.s.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torvato.sdk.framework.utils.Logger;
import com.torvato.sdk.framework.web.SdkWebCallback;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebViewClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;

/**
 * 描述：全屏打开网页（extra "url"），页面调用 bhWebUtils.enClose() 关闭
 */
public class SdkWebActivity extends Activity {
    private WebViewBase web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        web = new WebViewBase(this);
        setContentView(web);
        SdkWebCallback callback = new SdkWebCallback() {
            @Override
            public void loadStart(String url) {
            }

            @Override
            public void loading(int progress) {
            }

            @Override
            public void loadFinish() {
            }

            @Override
            public void loadError(String msg) {
                Logger.info("SdkWebActivity--->" + msg);
            }
        };
        web.setWebChromeClient(new SdkWebChromeClient(this, callback));
        web.setWebViewClient(new SdkWebViewClient(this, callback));
        // The subclass overrides enClose with the JavascriptInterface annotation, which is what
        // exposes the method to page script under the name bhWebUtils.
        web.addJavascriptInterface(new SdkWebJsInterface(this, web) {
            @Override
            @android.webkit.JavascriptInterface
            public void enClose() {
                finish();
            }
        }, "bhWebUtils");
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
