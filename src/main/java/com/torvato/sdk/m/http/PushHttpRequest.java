/*
 * Fetches the push list with only the game key as a field, unlike MReqPublic.post, which also adds
 * the ids and the token. Event and error reporting are inherited from StatReporter.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpParams;
import com.torvato.sdk.framework.model.pref.GameData;

import java.util.HashMap;

/**
 * 描述：推送列表请求，返回格式{"code":200,"msg":"","data":[{id,push_title,push_desc,push_type,dst_url,icon_url,img_url,package_name}]}；
 * 错误上报同StatReporter
 */
public class PushHttpRequest extends StatReporter {
    private static final String URL_PUSH = "http://m.sdk.example/msdk/m_push.php";
    /**
     * Kept here because the context field in StatReporter is private.
     */
    private Context context;

    public PushHttpRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void sendRequest(boolean showLoading, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", GameData.getGameKey(context));
        // The raw reply goes to callBack without parsing.
        new HttpClient(context).post(new HttpParams(URL_PUSH, params, showLoading, "加载中..."), callBack);
    }
}
