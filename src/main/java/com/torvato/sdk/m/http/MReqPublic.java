/*
 * Builds and sends the M server requests of this layer. Each public method fills in its own fields
 * and hands them to post, which adds the common fields stored in GameData and sends them through
 * HttpClient. The callback gets the raw reply, which callers pass to MApi for unwrapping. Until an
 * init reply has been saved by MApi, the gid, pid and mid fields carry whatever GameData holds at
 * that moment.
 */
package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpParams;
import com.torvato.sdk.framework.model.pref.GameData;

import java.util.HashMap;

/**
 * 描述：M服务器请求，返回格式{"code":200,"msg":"","data":{...}}
 */
public class MReqPublic {
    private static final String URL_INIT = "http://m.sdk.example/msdk/m_init.php";
    private static final String URL_LOGIN = "http://m.sdk.example/msdk/m_login.php";
    private static final String URL_ORDER = "http://m.sdk.example/msdk/m_order.php";
    private static final String URL_ACTIVE = "http://m.sdk.example/msdk/m_active.php";
    private static final String URL_GROUP = "http://m.sdk.example/msdk/m_group.php";
    private static final String URL_EVENT = "http://m.sdk.example/msdk/m_event.php";
    private static final String URL_ERROR = "http://m.sdk.example/msdk/m_error.php";

    /**
     * 公共参数：游戏key、gid、pid、mid和登录后的token
     */
    private static void post(Context context, String url, HashMap<String, String> params, HttpCallBack callBack, boolean showLoading) {
        // These puts overwrite caller fields of the same name, so a payInfo entry named "token" or
        // "gid" is replaced by the stored value.
        params.put("key", GameData.getGameKey(context));
        params.put("gid", GameData.getGameId(context));
        params.put("pid", GameData.getGamePid(context));
        params.put("mid", GameData.getGameMid(context));
        params.put("token", GameData.getUserToken(context));
        new HttpClient(context).post(new HttpParams(url, params, showLoading, "加载中..."), callBack);
    }

    //初始化：下发渠道配置、gid/pid/mid和支付地址
    public static void mInit(Context context, HttpCallBack callBack, boolean showLoading) {
        post(context, URL_INIT, new HashMap<String, String>(), callBack, showLoading);
    }

    //渠道登录成功后到M服务器校验，json为渠道的uid和session_id
    public static void mLogin(Context context, String json, HttpCallBack callBack, boolean showLoading) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The whole json text is sent as one field rather than split into separate fields.
        params.put("cch_login", json);
        post(context, URL_LOGIN, params, callBack, showLoading);
    }

    //创建M订单
    public static void mCreateOrder(Context context, HashMap<String, String> payInfo, HttpCallBack callBack) {
        // The map is copied, so the common fields added in post never appear in the caller's
        // payInfo; order creation always shows loading.
        post(context, URL_ORDER, new HashMap<String, String>(payInfo), callBack, true);
    }

    //查询激活信息(QQ群)
    public static void mAppActive(Context context, String appActive, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_active", appActive);
        // The background queries below all pass showLoading false.
        post(context, URL_ACTIVE, params, callBack, false);
    }

    //查询入群状态
    public static void mGroupState(Context context, String appActive, String codeId, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_active", appActive);
        params.put("code_id", codeId);
        post(context, URL_GROUP, params, callBack, false);
    }

    //事件上报，data为附带数据(角色信息)
    public static void mEvent(Context context, String event, HashMap<String, String> data, HttpCallBack callBack) {
        // A null data map is allowed and gives a request with only the event and the common
        // fields. A given map is copied, so the caller's map is left unchanged.
        HashMap<String, String> params = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        params.put("event", event);
        post(context, URL_EVENT, params, callBack, false);
    }

    //错误上报
    public static void mError(Context context, String type, String msg, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("msg", msg);
        post(context, URL_ERROR, params, callBack, false);
    }
}
