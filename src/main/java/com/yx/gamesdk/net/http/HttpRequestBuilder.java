/*
 * Abstract fluent builder for requests. Each adder returns the builder so calls can chain, and
 * build ends the chain with a RequestCall. Subclasses keep the url, tag, params, headers and
 * progress-dialog settings in the protected fields.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addDo(String val);

    public abstract HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity);

    public abstract HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String msg);

    public abstract RequestCall build();
}
