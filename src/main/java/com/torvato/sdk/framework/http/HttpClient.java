/*
 * Wraps OpenHttpUtils so that callers pass an HttpParams and an HttpCallBack and get one of two
 * outcomes. Either onFail is called at once for missing params or URL, or the request is sent and
 * a GetCallback or PostCallback reports back later. A single loading dialog, built on first need,
 * lives in loadingDialog and is shared by every request from this instance; the callbacks read
 * that field to dismiss it. Nothing is logged unless setDebug(true) has been called.
 */
package com.torvato.sdk.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvato.open.main.OpenHttpUtils;
import com.torvato.sdk.framework.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 描述：请求封装
 */
public class HttpClient {
    //请求参数不能为空
    public final String emptyParamMessage = "请求参数不能为空";
    //请求地址不能为空
    public final String emptyUrlMessage = "请求地址不能为空";
    public final String methodGet = "GET";
    public final String methodPost = "POST";
    private boolean debug = false;
    private Context context;
    /**
     * Package-private so the callbacks can dismiss it; it stays null until the first request that
     * asks for a loading dialog.
     */
    LoadingDialog loadingDialog;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * DEBUG模式日志打印
     *
     * @param logMessage
     */
    void logInfo(String logMessage) {
        if (this.debug) {
            Log.i("torvato_http", logMessage);
        }
    }

    /**
     * DEBUG模式日志打印
     *
     * @param logMessage
     */
    final void logWarn(String logMessage) {
        if (this.debug) {
            Log.w("torvato_http", logMessage);
        }
    }

    /**
     * GET请求
     *
     * @param params   请求参数
     * @param callBack 响应回调
     */
    public void get(HttpParams params, HttpCallBack callBack) {
        request(methodGet, params, callBack);
    }

    /**
     * POST请求
     *
     * @param params   请求参数
     * @param callBack 响应回调
     */
    public void post(HttpParams params, HttpCallBack callBack) {
        request(methodPost, params, callBack);
    }

    /**
     * Only the exact string "POST" selects a POST; any other value, including null or "PUT", is
     * sent as a GET.
     */
    public void request(String httpMethod, HttpParams params, HttpCallBack callBack) {
        if (params != null) {
            String url = params.getUrl();
            HashMap<String, String> paramsMap = params.getParams();
            boolean showDialog = params.isShowLoading();
            String msg = params.getLoadingMessage();
            if (!TextUtils.isEmpty(url)) {
                if (showDialog) {
                    // Built once and reused, and made non-cancellable so the user cannot close it
                    // while the request runs.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.setCancelable(false);
                    }
                    // When two requests overlap, the second finds the dialog already showing and
                    // skips both show and setMessage, so its own loading message is not applied.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        if (!TextUtils.isEmpty(msg)) {
                            loadingDialog.setMessage(msg);
                        }
                    }
                }
                // paramsMap must be non-null here because toString is called on it before the
                // request is sent.
                logInfo(">>>>>>>>>>[" + httpMethod + "]{Request}: > \n" + url + "\n" + paramsMap.toString());

                if (methodPost.equals(httpMethod)) {
                    OpenHttpUtils.getInstance().post(url, paramsMap, new PostCallback(this, httpMethod, url, callBack));
                } else {
                    OpenHttpUtils.getInstance().get(url, paramsMap, new GetCallback(this, httpMethod, url, callBack));
                }
            } else {
                // A null or empty URL is reported with code 404 before anything is sent, and no
                // dialog is shown.
                callBack.onFail(404, emptyUrlMessage);
                logWarn(emptyUrlMessage);
            }
        } else {
            // A null params object yields code 0 and, unlike the empty-URL case, writes no warning
            // log.
            callBack.onFail(0, emptyParamMessage);
        }
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }
}
