/*
 * Mutable holder for one request's settings: the address, the params map, the headers, a tag, a
 * raw argument string, and whether to show a progress dialog, along with its activity and message.
 * Setters store the references as given, so later changes to a map that was passed in are seen
 * through the bean.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 一次请求的参数
 */
public class ParamsBean {
    private String url;
    private Activity mActivity;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Raw argument string, filled from mapJsonArg by HttpRequest's first constructor.
     */
    private String mParameters;
    /**
     * False unless setShowprogressDia sets it.
     */
    private boolean isShowprogressDia;
    private String diaMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
