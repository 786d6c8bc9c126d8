/*
 * Does the same work as PostCallback's own onFail and onSuccess: it dismisses the shared loading
 * dialog, logs, and forwards to the HttpCallBack. It reaches the HttpClient only through the
 * static accessors on a PostCallback owner rather than holding the client itself.
 */
package com.torvato.sdk.framework.http;

import com.torvato.open.main.OpenHttpUtils;

class OwnedPostCallback implements OpenHttpUtils.OpenCallBack {
    final String httpMethod, url;
    final HttpCallBack callback;
private final PostCallback owner;

    OwnedPostCallback(PostCallback owner, String httpMethod, String url, HttpCallBack callBack) {
        this.owner = owner;
        this.httpMethod = httpMethod;
        this.url = url;
        this.callback = callBack;
    }

    @Override
    public void onFail(int code, String message) {
        // getLoadingDialog is called again for each use, so every check reads the owner's client
        // field afresh rather than a captured copy.
        if (PostCallback.getLoadingDialog(this.owner) != null && PostCallback.getLoadingDialog(this.owner).isShowing()) {
            PostCallback.getLoadingDialog(this.owner).dismiss();
        }
        PostCallback.logWarn(this.owner, "<<<<<<<<<<[" + httpMethod + "]{Fail}: > \n" + url + "\n" + message);
        callback.onFail(code, "网络请求失败:" + message);
    }

    @Override
    public void onSuccess(String message) {
        if (PostCallback.getLoadingDialog(this.owner) != null && PostCallback.getLoadingDialog(this.owner).isShowing()) {
            PostCallback.getLoadingDialog(this.owner).dismiss();
        }
        PostCallback.logInfo(this.owner, "<<<<<<<<<<[" + httpMethod + "]{Success}: > \n" + url + "\n" + message);
        callback.onSuccess(message);
    }
}
