/*
 * Holds one lazily created manager whose OkHttpClient and header builder are set up once, then
 * sends form-urlencoded requests asynchronously with them. getInstance gives the shared object;
 * postAsynBackString builds each request from its own arguments and enqueues it, so the response
 * reaches the caller only through the OkHttp Callback.
 */
package com.yx.gamesdk.okhttps;

import android.os.Build;
import android.webkit.WebSettings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.yx.gamesdk.net.status.BaseInfo;

import java.util.concurrent.TimeUnit;

/* *
 * *@Description:okhttp单利设计模式
 * */
public class OkHttpManager {
    private static volatile OkHttpManager instance = null;

    /**
     * Static but assigned in the constructor, so every new OkHttpManager replaces the client used
     * by all instances.
     */
    private static OkHttpClient okHttpClient;

    private RequestBody requestBody;


    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private String url = "";


    private String encode = "utf8";

    private String method = "POST";

    // 读取超时
    private int readTimeout = 10 * 1000;
    // 连接超时
    private int connectTimeout = 10 * 1000;

    //写入超时
    private int writeTimeout = 10 * 1000;

    /**
     * Shared across calls; each request takes an immutable snapshot through headers.build(), and
     * the builder is only changed here in the constructor.
     */
    private Headers.Builder headers;


    public OkHttpManager() {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .followRedirects(true);
        okHttpClient = okBuilder.build();

        headers = new Headers.Builder()
                .add("Accept-Charset", encode)
                .add("Accept-Encoding", encode)
                .add("Accept", encode)
                .add("Content-Type", encode)
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");
        // WebSettings.getDefaultUserAgent exists from API 17 and reads BaseInfo.gContext, so that
        // context should be set before the first getInstance call; older devices get a fixed agent
        // string, and both end with the same suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
    }

    public static OkHttpManager getInstance() {

        if (instance == null) {

            // Double-checked locking: the volatile field lets the second check see a fully built
            // instance, so only one manager is created through getInstance.
            synchronized (OkHttpManager.class) {

                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }


    /* *
     * *@Description:根据请求地址,拼接参数,post ,异步
     * */
    public String postAsynBackString(String url, int method, String parameters, Callback callback) {

        // Any value but PostMethod gives GET. Kept in a local, so concurrent calls on the shared
        // instance each send their own method.
        String httpMethod;
        if (PostMethod == method) {
            httpMethod = "POST";
        } else {
            httpMethod = "GET";
            // a GET has no body, so its parameters go in the URL
            url = url + "?" + parameters;
        }

        Request.Builder requestBuild = new Request.Builder().url(url);

        requestBuild.headers(headers.build());
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        RequestBody requestBody = RequestBody.create(mediaType, parameters);

        if (requestBody != null) {
            // OkHttp refuses a body on GET, so only POST gets the form body; for GET the
            // parameters already sit in the URL, e.g. host/path with a=1&b=2 becomes
            // host/path?a=1&b=2.
            requestBuild.method(httpMethod, PostMethod == method ? requestBody : null);
        }

        Request request = requestBuild.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);

        return null;
    }
}
