/*
 * Wraps four form posts to the real-name service and turns their replies into callbacks. Every
 * request goes through post, which reads the reply envelope and forwards only the data part when
 * code is 200. fetchAuthInfo and fetchPayLimit then parse that part into a Bundle for a
 * DataResultCallback, while fetchToken and submitRealName hand the raw data string back.
 * fetchToken and submitRealName read the user id from SdkPrefs, and submitRealName also reads the
 * login token there, so both values must be stored before these calls.
 */
package com.torvato.sdk.shell.core.api;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpParams;
import com.torvato.sdk.framework.interfaces.DataResultCallback;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 壳层接口：换取实名服务token、查询实名信息、查询未成年支付金额、提交实名信息。
 * 回应格式 {"code":200,"msg":"","data":...}。
 */
public class ShellApi {
   private static final String URL_TOKEN = "http://auth.torvato.example/shell/usertoken.php";
   private static final String URL_AUTH_INFO = "http://auth.torvato.example/shell/userauthinfo.php";
   private static final String URL_PAY_LIMIT = "http://auth.torvato.example/shell/userpaylimit.php";
   private static final String URL_REAL_NAME = "http://auth.torvato.example/shell/userrealname.php";
   private Context context;
   private HttpClient client;

   public ShellApi(Context context) {
      this.context = context;
      this.client = new HttpClient(context);
   }

   //用登录token换取实名服务token
   public void fetchToken(String token, HttpCallBack callBack) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("uid", SdkPrefs.getUserId(this.context));
      params.put("token", token);
      this.post(URL_TOKEN, params, callBack);
   }

   //实名信息：hasNameAuth、isAdult、age、hasGuard
   public void fetchAuthInfo(String token, final DataResultCallback callback) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("token", token);
      this.post(URL_AUTH_INFO, params, new HttpCallBack() {
         @Override
         public void onSuccess(String result) {
            // Missing fields fall back to the optX defaults. A data part that is not a JSON object
            // becomes an empty object, so the Bundle then carries hasNameAuth, isAdult and
            // hasGuard as false and age as 0.
            JSONObject data = parseData(result);
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNameAuth", data.optBoolean("has_name_auth"));
            bundle.putBoolean("isAdult", data.optBoolean("is_adult"));
            bundle.putInt("age", data.optInt("age"));
            bundle.putBoolean("hasGuard", data.optBoolean("has_guard"));
            callback.onSuccess(bundle);
         }

         @Override
         public void onFail(int code, String msg) {
            callback.onFail(msg);
         }
      });
   }

   //本月已支付金额
   public void fetchPayLimit(String token, final DataResultCallback callback) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("token", token);
      this.post(URL_PAY_LIMIT, params, new HttpCallBack() {
         @Override
         public void onSuccess(String result) {
            Bundle bundle = new Bundle();
            // Example: data {"amount":300} puts 300 under "amount"; a data part that is missing or
            // is not a JSON object gives 0.
            bundle.putInt("amount", parseData(result).optInt("amount"));
            callback.onSuccess(bundle);
         }

         @Override
         public void onFail(int code, String msg) {
            callback.onFail(msg);
         }
      });
   }

   //提交实名信息
   public void submitRealName(String name, String idCard, HttpCallBack callBack) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("uid", SdkPrefs.getUserId(this.context));
      // Sends the stored login token, not a token passed in by the caller as the other requests
      // do.
      params.put("token", SdkPrefs.getUserToken(this.context));
      params.put("name", name);
      params.put("id_card", idCard);
      this.post(URL_REAL_NAME, params, callBack);
   }

   /**
    * Never throws: any text that does not parse as a JSON object yields an empty object, so
    * callers read defaults.
    */
   private static JSONObject parseData(String data) {
      try {
         return new JSONObject(data);
      } catch (Exception e) {
         return new JSONObject();
      }
   }

   //code为200时把data交给onSuccess，否则把code和msg交给onFail
   private void post(String url, HashMap<String, String> params, final HttpCallBack callBack) {
      this.client.post(new HttpParams(url, params, false, ""), new HttpCallBack() {
         @Override
         public void onSuccess(String result) {
            // Exceptions thrown by the caller's own onSuccess are also caught here and reported as
            // onFail(-1, ...).
            try {
               JSONObject json = new JSONObject(result);
               // A reply without a numeric code makes getInt throw, and the request ends in the
               // catch with code -1.
               if (json.getInt("code") == 200) {
                  // optString returns a nested object as its JSON text, which parseData later
                  // reads back.
                  callBack.onSuccess(json.optString("data"));
               } else {
                  callBack.onFail(json.getInt("code"), json.optString("msg"));
               }
            } catch (Exception e) {
               callBack.onFail(-1, "数据解析失败");
            }
         }

         @Override
         public void onFail(int code, String msg) {
            callBack.onFail(code, msg);
         }
      });
   }
}
