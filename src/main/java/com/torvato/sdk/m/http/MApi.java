/*
 * Turns M server replies into callback results: checkResponse unwraps the {"code","msg","data"}
 * envelope, and the other methods read fields out of the unwrapped data. Init runs processResult
 * and then processNextResult, which stores the ids, the pay address and the whole data string for
 * later readers. Login goes through checkResponse first and then toBundle. The pay, active and
 * group methods expect data that has already been unwrapped.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.model.pref.GameData;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.s.core.config.SdkConfig;

import org.json.JSONObject;

/**
 * 描述：M服务器返回解析，返回格式{"code":200,"msg":"","data":{...}}
 */
public class MApi {
    private static final String PARSE_ERROR = "数据解析错误";
    /**
     * Used only by processNextResult to reach GameData storage.
     */
    private Context context;

    public MApi(Context context) {
        this.context = context;
    }

    /**
     * code为200时把data交给onSuccess，否则onFail(code, msg)
     */
    public void checkResponse(String response, HttpCallBack callBack) {
        // A reply that is not JSON gives onFail(-1, PARSE_ERROR). A missing code also becomes -1,
        // so {"msg":"x"} gives onFail(-1, "x"). With code 200, a data value that is absent or is
        // not an object is passed on as "{}".
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            callBack.onFail(-1, PARSE_ERROR);
            return;
        }
        int code = json.optInt("code", -1);
        if (code == 200) {
            JSONObject data = json.optJSONObject("data");
            callBack.onSuccess(data == null ? "{}" : data.toString());
        } else {
            callBack.onFail(code, json.optString("msg"));
        }
    }

    //初始化返回检查
    public void processResult(String response, HttpCallBack callBack) {
        checkResponse(response, callBack);
    }

    /**
     * 保存初始化数据：gid/pid/mid、支付地址和整份数据(渠道配置、自营SDK初始化都从中读取)
     */
    public void processNextResult(String data, HttpCallBack callBack) {
        // Missing keys are stored as empty strings because optString returns "" for them.
        // onSuccess is called outside the try, so an exception thrown by the callback is not
        // reported as a parse error.
        try {
            JSONObject json = new JSONObject(data);
            GameData.setGameId(context, json.optString("gid"));
            GameData.setGamePid(context, json.optString("pid"));
            GameData.setGameMid(context, json.optString("mid"));
            GameData.setInitGameData(context, data);
            SdkConfig.payUrl = json.optString("pay_url");
        } catch (Exception e) {
            callBack.onFail(-1, PARSE_ERROR);
            return;
        }
        callBack.onSuccess(data);
    }

    /**
     * 登录返回(整份返回)：dialog、type、token、cch_data、app_active
     */
    public void parseLoginResult(String response, final MsdkCallback callback) {
        checkResponse(response, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                toBundle(data, new String[]{"dialog", "type", "token", "cch_data", "app_active"}, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                // Only the message reaches the MsdkCallback; the numeric code is dropped here.
                callback.onFail(msg);
            }
        });
    }

    //下单返回：no、type、cch_data、url
    public void parsePayResult(String data, MsdkCallback callback) {
        toBundle(data, new String[]{"no", "type", "cch_data", "url"}, callback);
    }

    //激活信息：url、a_qq_group_key、code_id
    public void parseActiveResult(String data, MsdkCallback callback) {
        toBundle(data, new String[]{"url", "a_qq_group_key", "code_id"}, callback);
    }

    //入群状态："0"未入群
    public void checkGroupState(String data, HttpCallBack callBack) {
        try {
            callBack.onSuccess(new JSONObject(data).optString("state"));
        } catch (Exception e) {
            callBack.onFail(-1, PARSE_ERROR);
        }
    }

    /**
     * Copies each listed key as a string, using "" when the key is absent, so the bundle always
     * holds every key. Invalid JSON gives onFail(PARSE_ERROR) and no bundle.
     */
    private void toBundle(String data, String[] keys, MsdkCallback callback) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(data);
            for (String key : keys) {
                bundle.putString(key, json.optString(key));
            }
        } catch (Exception e) {
            callback.onFail(PARSE_ERROR);
            return;
        }
        callback.onSuccess(bundle);
    }
}
