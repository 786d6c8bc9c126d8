/*
 * Holds one request's settings, taken from a ParamsBean, and turns them into a RequestCall using
 * the chosen method, which is POST unless setMethod changes it. Both constructors go through init,
 * which copies the url, the params and the raw argument string out of the bean into fields.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.net.HttpUtility;

import java.util.Map;

public class HttpRequest {
    protected String url;
    protected Map<String, String> params;
    protected String mParameters;
    protected ParamsBean paramsBean;
    protected HttpUtility.HttpMethod method = HttpUtility.HttpMethod.POST;

    /**
     * The tag and headers stay only in the bean; init does not copy them into fields.
     */
    public HttpRequest(String url, Object tag, Map<String, String> params, String mapJsonArg,
                       Map<String, String> headers) {
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setmParameters(mapJsonArg);
        paramsBean.setHeaders(headers);
        init();
    }

    public HttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        init();
    }

    private void init() {
        url = paramsBean.getUrl();
        params = paramsBean.getParams();
        mParameters = paramsBean.getmParameters();
    }

    public HttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }
}
