/*
 * Carries a GET request's URL, tag, parameters, JSON argument and headers through HttpRequest;
 * build wraps it in a RequestCall set to HttpMethod.GET.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.net.HttpUtility;

import java.util.Map;

public class GetRequest extends HttpRequest {

    public GetRequest(String url, Object tag,
                      Map<String, String> params, String mapJsonArg,
                      Map<String, String> headers) {
        super(url, tag, params, mapJsonArg, headers);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpUtility.HttpMethod.GET);
    }

}
