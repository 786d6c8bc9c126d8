/*
 * Defines the calls that AppController makes on the SDK: setup and lifecycle hooks, account
 * operations, payment, role reporting and exit.
 */
package com.torvato.sdk.s.core.interfaces;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;

import java.util.HashMap;

/**
 * 自营SDK对外接口：初始化、登录、切换、注销、支付、角色上报、退出及生命周期。
 */
public interface SdkInterface {
   /**
    * init reports through a ResultCallback without data, while login, switch, pay and exit report
    * through SdkResultCallback with a Bundle or a message.
    */
   void init(Context context, String gameKey, ResultCallback callback);

   void onPause();

   void onResume();

   void onStop();

   void setUserLogoutCallback(SdkResultCallback callback);

   void setUserSwitchCallback(SdkResultCallback callback);

   void userLogin(Context context, SdkResultCallback callback);

   void userSwitch(Context context, SdkResultCallback callback);

   void userLogout();

   void userPay(Context context, PayInfo payInfo, SdkResultCallback callback);

   void submitRoleInfo(HashMap<String, String> requestData);

   void userExit(Context context, SdkResultCallback callback);
}
