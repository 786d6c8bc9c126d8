/*
 * Cleans up a URL for loading in a web view, accepting only http and https addresses.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 描述：网页地址处理
 */
public class UrlUtils {
    /**
     * 返回可打开的网页地址；不是http(s)地址时返回空串，调用方据此跳过
     */
    public static String resolveUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "";
    }
}
