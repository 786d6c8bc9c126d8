/*
 * Wraps MReqPublic.mEvent and mError with a stored Context, so callers pass only the event or
 * error data.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.util.Log;

import com.torvato.sdk.framework.http.HttpCallBack;

import java.util.HashMap;

/**
 * 描述：事件与错误统计上报
 */
public class StatReporter {
    private Context context;

    public StatReporter(Context context) {
        this.context = context;
    }

    public void submitEvent(String event, HttpCallBack callBack) {
        // Passes null data, which mEvent turns into an empty map, so only the event name and the
        // common fields are sent.
        submitEvent(event, null, callBack);
    }

    public void submitEvent(String event, HashMap<String, String> data, HttpCallBack callBack) {
        MReqPublic.mEvent(context, event, data, callBack);
    }

    //错误上报，结果只记日志
    public void reportError(String type, String msg) {
        // Nothing reaches the caller; success and failure each only write a log line.
        MReqPublic.mError(context, type, msg, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("StatReporter", "错误上报成功");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w("StatReporter", "错误上报失败:" + msg);
            }
        });
    }
}
