package com.torvato.sdk.framework.http;

import com.torvato.open.main.OpenHttpUtils;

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
}
