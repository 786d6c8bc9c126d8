package com.torvato.sdk.s.core.data;

import android.content.Context;

/**
 * 自营SDK数据：即 s.core.prefs.SdkPrefs，另加登录状态标记和几个换名的读取方法。
 */
public class SdkPrefs extends com.torvato.sdk.s.core.prefs.SdkPrefs {
   //登录是否有效，登录成功时置为true
   public static void setLoginValid(Context context, boolean valid) {
      setBooleanData(context, "sdk_login_valid", valid);
   }

   public static boolean isLoginValid(Context context) {
      return getBooleanData(context, "sdk_login_valid", false);
   }

   //游戏是否已请求登录
   public static void setLoginRequested(Context context, boolean requested) {
      setBooleanData(context, "sdk_login_requested", requested);
   }

   //上次登录是否使用签名密码
   public static void setSfz(Context context, boolean sfz) {
      setBooleanData(context, "sdk_login_sfz", sfz);
   }

   public static boolean isSfz(Context context) {
      return getBooleanData(context, "sdk_login_sfz", false);
   }

   //切换账号是否已完成
   public static boolean isSwitchDone(Context context) {
      return getBooleanData(context, "sdk_switch_done", false);
   }

   public static String getDebugFlag(Context context) {
      return getSdkDebugS(context);
   }

   public static String getExitData(Context context) {
      return getExitGameData(context);
   }

   public static boolean hasLogo(Context context) {
      return isLoginLogoDisplay(context);
   }

   public static String getLogoUrl(Context context) {
      return getLoginLogoUrl(context);
   }
}
