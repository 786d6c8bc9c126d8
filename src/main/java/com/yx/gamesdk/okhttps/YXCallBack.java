/*
 * Adapts OkHttp's Callback, which runs on a background thread, into string results delivered on
 * the main thread. onFailure and onResponse pack a status code into Message.arg1 and text into
 * obj, and the main-looper Handler dispatches on arg1: 1 means success, any other value a failure.
 */
package com.yx.gamesdk.okhttps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/* *
 * *@Description: 回调获取结果
 * */

public abstract class YXCallBack implements Callback {

    private Handler handler;

    public YXCallBack() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For every code other than 1 both onFail overloads run, first without the code
                // and then with it.
                if (msg.arg1 == 1) {
                    onResponse((String) msg.obj);
                } else {
                    onFail(new Exception((String) msg.obj));

                    onFail(new Exception((String) msg.obj), msg.arg1);
                }
            }
        };
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {

        Message message = Message.obtain();
        message.obj = e.getMessage();
        // 0 marks a transport failure that happened before any HTTP status existed.
        message.arg1 = 0;
        handler.sendMessage(message);

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();

        try {
            if (response.code() == 200) {

                if (response.body() != null && response.isSuccessful()) {
                    // string() reads and consumes the body here on the OkHttp thread, so the main
                    // thread only receives finished text.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                }
            } else {
                if (response != null && response.body() != null) {
                    message.obj = response.body().string();
                } else {
                    message.obj = "网络异常";
                }
                // Other statuses pass through as the code, e.g. a 404 with a body sends that body
                // text and ends in onFail(..., 404).
                message.arg1 = response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("yx", e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }

        handler.sendMessage(message);
    }

    public abstract void onResponse(String response);

    public abstract void onFail(Exception e, int rCode);

    public abstract void onFail(Exception e);


}
