/*
 * Receives the OpenHttpUtils result of a POST sent by HttpClient. It closes the client's shared
 * loading dialog, logs the outcome when debug is on, and hands the result to the caller's
 * HttpCallBack; failures keep their code and get a fixed prefix on the message. Its static helpers
 * expose the client's dialog and loggers to OwnedPostCallback, which holds only a PostCallback.
 */
package com.torvato.sdk.framework.http;

import com.torvato.open.main.OpenHttpUtils;
import com.torvato.sdk.framework.view.loading.LoadingDialog;

public class PostCallback implements OpenHttpUtils.OpenCallBack {
    final HttpClient client;
    final String httpMethod, url;
    final HttpCallBack callback;

    PostCallback(HttpClient client, String httpMethod, String url, HttpCallBack callBack) {
        this.client = client;
        this.httpMethod = httpMethod;
        this.url = url;
        this.callback = callBack;
    }

    @Override
    public void onFail(int code, String message) {
        // The null check covers requests that never asked for a dialog, where loadingDialog can
        // still be null.
        if (client.loadingDialog != null && client.loadingDialog.isShowing()) {
            client.loadingDialog.dismiss();
        }
        client.logWarn("<<<<<<<<<<[" + httpMethod + "]{Fail}: > \n" + url + "\n" + message);
        callback.onFail(code, "网络请求失败:" + message);
    }

    @Override
    public void onSuccess(String message) {
        if (client.loadingDialog != null && client.loadingDialog.isShowing()) {
            client.loadingDialog.dismiss();
        }
        client.logInfo("<<<<<<<<<<[" + httpMethod + "]{Success}: > \n" + url + "\n" + message);
        callback.onSuccess(message);
    }

    // OwnedPostCallback 通过这三个方法使用请求端的加载框和日志
    static LoadingDialog getLoadingDialog(PostCallback owner) {
        return owner.client.loadingDialog;
    }

    static void logWarn(PostCallback owner, String message) {
        owner.client.logWarn(message);
    }

    static void logInfo(PostCallback owner, String message) {
        owner.client.logInfo(message);
    }
}
