/*
 * Receives page load events from the web view clients: start with the URL, progress, finish, and
 * an error message.
 */
package com.torvato.sdk.framework.web;

/**
 * 描述：网页加载状态回调
 */
public interface SdkWebCallback {
    void loadStart(String url);

    void loading(int progress);

    void loadFinish();

    void loadError(String msg);
}
