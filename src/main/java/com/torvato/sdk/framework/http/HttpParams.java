/*
 * Groups a request's URL, form parameters and loading-dialog settings in one object fixed at
 * construction.
 */
package com.torvato.sdk.framework.http;

import java.util.HashMap;

/**
 * 描述：请求参数（地址、表单、是否显示加载框及其文字）
 */
public class HttpParams {
    private String url;
    private HashMap<String, String> params;
    private boolean showLoading;
    private String loadingMessage;

    public HttpParams(String url, HashMap<String, String> params, boolean showLoading, String loadingMessage) {
        this.url = url;
        // A null map becomes an empty one, so getParams never returns null and callers can iterate
        // it without a check.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.showLoading = showLoading;
        this.loadingMessage = loadingMessage;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }
}
