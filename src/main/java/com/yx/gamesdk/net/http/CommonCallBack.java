/*
 * Sorts a raw response string: non-empty text goes to onSucceed with the URL and the request,
 * while null or empty text becomes onFailure with code 10010.
 */
package com.yx.gamesdk.net.http;

import android.text.TextUtils;

public abstract class CommonCallBack {
    public CommonCallBack() {
    }

    public void onAfter(String result, String url, HttpRequest httpRequest) {
        if (result != null && !TextUtils.isEmpty(result)) {
            onSucceed(result, url, httpRequest);
        } else {
            onFailure(10010, "数据异常:" + "json is null");
        }

    }

    public void onErrorReportCode(int errorcode, String url) {
    }

    public abstract void onSucceed(String result, String url, HttpRequest httpRequest);

    public abstract void onFailure(int errorcode, String errMsg);
}
