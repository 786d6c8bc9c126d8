/*
 * Sends asynchronous GET and form-encoded POST requests through one shared OkHttp client and hands
 * each result to an OpenCallBack on the main thread. get and post check the URL, build a Request
 * from the parameter map, and pass it to enqueue. enqueue reads the response on OkHttp's worker
 * thread, then posts onSuccess or onFail through the main-thread Handler. A URL that cannot be
 * parsed is the one case reported at once, on the caller's own thread, with code 404.
 */
package com.torvato.open.main;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：异步GET/POST表单请求，结果回调在主线程
 */
public class OpenHttpUtils {

    /**
     * The code passed to onFail is the HTTP status for a non-2xx reply, -1 for a network or read
     * error, and 404 for an unparsable URL.
     */
    public interface OpenCallBack {
        void onFail(int code, String message);

        void onSuccess(String message);
    }

    /**
     * Created lazily on the first getInstance call; the synchronized method keeps two threads from
     * each building a client.
     */
    private static OpenHttpUtils instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread rather than on
     * OkHttp's dispatcher threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One client for all requests, so connections and threads are pooled; both connect and read
     * time out after 15 seconds.
     */
    private OpenHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OpenHttpUtils getInstance() {
        if (instance == null) {
            instance = new OpenHttpUtils();
        }
        return instance;
    }

    public void get(String url, HashMap<String, String> params, OpenCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onFail(404, "请求地址错误:" + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are percent-encoded by the builder, so {"q":"a b"} becomes
                // ?q=a%20b.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    public void post(String url, HashMap<String, String> params, OpenCallBack callBack) {
        // Checked up front because Request.Builder.url(String) throws IllegalArgumentException on
        // a bad URL instead of returning null.
        if (HttpUrl.parse(url) == null) {
            callBack.onFail(404, "请求地址错误:" + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is posted as an empty string, so {"k":null} sends k= rather than
                // reaching FormBody with null.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    private void enqueue(Request request, final OpenCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts, connection failures and cancellation all arrive here; String.valueOf
                // turns a null exception message into the text "null".
                postFail(callBack, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully on the worker thread before posting, because the
                    // response is closed in finally and its body can be read only once.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    } else {
                        // For a non-2xx reply the body has already been read but is dropped; the
                        // caller gets the status code and the reason phrase.
                        postFail(callBack, response.code(), response.message());
                    }
                } catch (IOException e) {
                    postFail(callBack, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, including after an IOException, so the connection is
                    // released back to the pool.
                    response.close();
                }
            }
        });
    }

    /**
     * Wraps onFail in a Runnable for the main-thread Handler, so failures from the OkHttp thread
     * reach the caller on the UI thread.
     */
    private void postFail(final OpenCallBack callBack, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(code, message);
            }
        });
    }
}
