/*
 * Callback for a request: the response text on success, or an error code and message on failure.
 */
package com.torvato.sdk.framework.http;

/**
 * 描述：请求结果回调
 */
public interface HttpCallBack {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
