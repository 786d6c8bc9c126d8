/*
 * Turns server responses into SDK state and callback results. parseResponse unwraps the
 * code/msg/data envelope, and the other methods take the unwrapped data. handleLoginResult writes
 * the session into SdkPrefs and AccountStore before reporting, and parseInitData fills SdkConfig
 * and the stored exit data. parsePayOrder and parseExitItems map order and recommendation data,
 * and each method reports malformed JSON through its callback or a null return.
 */
package com.torvato.sdk.s.core.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.confuse.bean.GameBean;
import com.torvato.sdk.framework.account.AccountStore;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.s.core.config.SdkConfig;
import com.torvato.sdk.s.core.prefs.SdkPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端数据解析：回应格式 {"code":200,"msg":"","data":...}。
 */
public class ServerApi {
   private Context context;

   public ServerApi(Context context) {
      this.context = context;
   }

   /**
    * 初始化数据（M初始化下发）：支付地址 pay_url、退出配置 exit、退出推荐列表 exit_game。
    */
   public void parseInitData(String initData, HttpCallBack callback) {
      try {
         JSONObject data = new JSONObject(initData);
         // A missing pay_url becomes an empty string, but a missing or empty exit becomes null
         // rather than empty.
         SdkConfig.payUrl = data.optString("pay_url");
         String exitConfig = data.optString("exit");
         SdkConfig.exitConfig = TextUtils.isEmpty(exitConfig) ? null : exitConfig;
         // Stored exit games are replaced only when the key is present, so an init without
         // exit_game keeps the previous list.
         if (data.has("exit_game")) {
            SdkPrefs.setExitGameData(this.context, data.optString("exit_game"));
         }
         // The callback receives the original init string, not the parsed object.
         callback.onSuccess(initData);
      } catch (Exception e) {
         callback.onFail(-1, "初始化数据解析失败");
      }
   }

   /**
    * code 为 200 时把 data 交给 onSuccess，否则把 code 和 msg 交给 onFail。
    */
   public void parseResponse(String response, HttpCallBack callback) {
      JSONObject json;
      try {
         json = new JSONObject(response);
      } catch (Exception e) {
         callback.onFail(-1, "数据解析失败");
         return;
      }
      // A missing or non-numeric code reads as -1 and goes to onFail. For example,
      // {"code":200,"data":{"a":1}} passes {"a":1} to onSuccess, while {"code":500,"msg":"x"}
      // calls onFail(500, "x").
      int code = json.optInt("code", -1);
      if (code == 200) {
         Object data = json.opt("data");
         // An absent data field gives onSuccess an empty string instead of null.
         callback.onSuccess(data == null ? "" : data.toString());
      } else {
         callback.onFail(code, json.optString("msg"));
      }
   }

   /**
    * 保存登录结果（token、账号、昵称、密码、签名密码和账号记录），再回调登录成功。
    * 自动登录不带密码，保留已存的密码。
    */
   public void handleLoginResult(String result, String password, boolean isSfz, boolean isAuto, SdkResultCallback callback) {
      JSONObject data;
      try {
         data = new JSONObject(result);
      } catch (Exception e) {
         callback.onFail("登录数据解析失败");
         return;
      }
      String token = data.optString("token");
      String userName = data.optString("user_name");
      String vname = data.optString("vname");
      String sign = data.optString("sign");
      SdkPrefs.setUserToken(this.context, token);
      SdkPrefs.setUserName(this.context, userName);
      SdkPrefs.setUserVname(this.context, vname);
      SdkPrefs.setUserId(this.context, data.optString("uid"));
      // An auto login carries no usable password, so the stored one is kept and reused for the
      // account record saved below.
      if (!isAuto) {
         SdkPrefs.setUserPassword(this.context, password);
      }
      // 签名密码以昵称为键保存
      if (!TextUtils.isEmpty(sign)) {
         SdkPrefs.setStringData(this.context, vname, sign);
      }
      SdkPrefs.setSfz(this.context, isSfz);
      SdkPrefs.setLoginValid(this.context, true);
      (new AccountStore(this.context)).saveAccount(userName, vname, isAuto ? SdkPrefs.getUserPassword(this.context) : password);
      // The bundle carries only token, uid, user_name and vname, and the password and sign stay in
      // storage.
      Bundle bundle = new Bundle();
      bundle.putString("token", token);
      bundle.putString("uid", data.optString("uid"));
      bundle.putString("user_name", userName);
      bundle.putString("vname", vname);
      callback.onSuccess(bundle);
   }

   /**
    * 订单数据：no、ext、url。
    */
   public void parsePayOrder(String result, SdkResultCallback callback) {
      try {
         JSONObject data = new JSONObject(result);
         Bundle bundle = new Bundle();
         bundle.putString("no", data.optString("no"));
         bundle.putString("ext", data.optString("ext"));
         bundle.putString("url", data.optString("url"));
         callback.onSuccess(bundle);
      } catch (Exception e) {
         callback.onFail("订单数据解析失败");
      }
   }

   /**
    * 退出推荐列表；没有数据或解析失败时为 null。
    */
   public List parseExitItems(String exitData) {
      // Returns a raw List of GameBean in which null, not an empty list, means nothing to show.
      // Null covers empty input, an empty array and any parse error, including an element that is
      // not an object.
      if (TextUtils.isEmpty(exitData)) {
         return null;
      }
      try {
         JSONArray array = new JSONArray(exitData);
         if (array.length() == 0) {
            return null;
         }
         List<GameBean> list = new ArrayList<>();
         for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            GameBean game = new GameBean();
            game.setAppName(item.optString("app_name"));
            game.setCategoryName(item.optString("category_name"));
            game.setIconUrl(item.optString("icon_url"));
            game.setDownloadUrl(item.optString("download_url"));
            list.add(game);
         }
         return list;
      } catch (Exception e) {
         return null;
      }
   }
}
