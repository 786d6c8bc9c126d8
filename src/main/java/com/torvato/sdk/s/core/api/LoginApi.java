/*
 * Builds form posts to the SDK server for password login, token login, event reports and order
 * creation. Each request starts from commonParams, which reads the game key, device id and SDK
 * version from SdkPrefs at call time, then adds its own fields. It then goes through one
 * HttpClient via post, which wraps everything in HttpParams with the loading flag and text.
 * Responses reach the caller's HttpCallBack unparsed, and LoginMainView hands them to
 * ServerApi.parseResponse.
 */
package com.torvato.sdk.s.core.api;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpParams;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.s.core.prefs.SdkPrefs;

import java.util.HashMap;

/**
 * 自营SDK接口请求：账号登录、token 登录、事件上报、创建订单。
 */
public class LoginApi {
   private static final String URL_LOGIN = "http://s.gamesdk.example/sdk/s_login.php";
   private static final String URL_TOKEN_LOGIN = "http://s.gamesdk.example/sdk/s_token_login.php";
   private static final String URL_EVENT = "http://s.gamesdk.example/sdk/s_event.php";
   private static final String URL_ORDER = "http://s.gamesdk.example/sdk/s_order.php";

   private Context context;
   private HttpClient httpClient;

   public LoginApi(Context context) {
      this.context = context;
      this.httpClient = new HttpClient(context);
   }

   //公共参数
   private HashMap<String, String> commonParams() {
      // A new map is built per call, so request-specific fields never carry over between requests.
      HashMap<String, String> params = new HashMap<>();
      params.put("game_key", SdkPrefs.getGameKey(this.context));
      params.put("dev", SdkPrefs.getMobileDevid(this.context));
      params.put("sdk_version", SdkPrefs.getSdkVersion(this.context));
      return params;
   }

   private void post(String url, HashMap<String, String> params, HttpCallBack callBack, boolean showLoading, String loadingMessage) {
      this.httpClient.post(new HttpParams(url, params, showLoading, loadingMessage), callBack);
   }

   /**
    * Both outcomes are ignored and no loading dialog is requested, and the user name comes from
    * the stored session rather than a parameter.
    */
   public void reportEvent(String event) {
      HashMap<String, String> params = this.commonParams();
      params.put("event", event);
      params.put("user_name", SdkPrefs.getUserName(this.context));
      this.post(URL_EVENT, params, new HttpCallBack() {
         @Override
         public void onFail(int code, String msg) {
         }

         @Override
         public void onSuccess(String result) {
         }
      }, false, "");
   }

   public void login(String userName, String password, HttpCallBack callBack, boolean showLoading, String loadingMessage) {
      HashMap<String, String> params = this.commonParams();
      params.put("user_name", userName);
      params.put("password", password);
      this.post(URL_LOGIN, params, callBack, showLoading, loadingMessage);
   }

   /**
    * token 为登录 token 或签名密码。
    */
   public void tokenLogin(String userName, String vname, String token, HttpCallBack callBack, boolean showLoading, String loadingMessage) {
      HashMap<String, String> params = this.commonParams();
      params.put("user_name", userName);
      params.put("vname", vname);
      params.put("token", token);
      this.post(URL_TOKEN_LOGIN, params, callBack, showLoading, loadingMessage);
   }

   /**
    * The order is tied to the stored session token rather than a user name, and an empty loading
    * message is passed whatever showLoading is.
    */
   public void createOrder(PayInfo payInfo, HttpCallBack callBack, boolean showLoading) {
      HashMap<String, String> params = this.commonParams();
      params.put("token", SdkPrefs.getUserToken(this.context));
      params.put("money", payInfo.getMoney());
      params.put("order_no", payInfo.getOrderNo());
      params.put("order_name", payInfo.getOrderName());
      params.put("order_ext", payInfo.getOrderExt());
      params.put("role_id", payInfo.getRoleId());
      params.put("role_name", payInfo.getRoleName());
      params.put("role_level", payInfo.getRoleLevel());
      params.put("server_id", payInfo.getServerId());
      params.put("server_name", payInfo.getServerName());
      this.post(URL_ORDER, params, callBack, showLoading, "");
   }
}
