/*
 * Keeps the SDK's login, authentication, notice, scroll-message and skin settings as static typed
 * accessors over the inherited GameData helpers, each bound to one fixed string key. A setter and
 * its getter are linked only by naming the same key string, so changing one literal without the
 * other makes reads fall back to the default. Each getter supplies its own default for an absent
 * key, and these defaults differ between keys.
 */
package com.torvato.sdk.s.core.prefs;

import android.content.Context;

import com.torvato.sdk.framework.model.pref.GameData;

public class SdkPrefs extends GameData {
   public static void setSelfLogin(Context context, boolean z) {
      setBooleanData(context, "sdk_self_login", z);
   }

   public static void setUserId(Context context, String str) {
      setStringData(context, "sdk_id", str);
   }

   public static void setVisitor(Context context, boolean z) {
      setBooleanData(context, "sdk_boolean_visitor", z);
   }

   public static void setLoginAuth(Context context, boolean z) {
      setBooleanData(context, "sdk_user_isLoginAuth", z);
   }

   public static void setPayAuth(Context context, boolean z) {
      setBooleanData(context, "sdk_user_isPayAuth", z);
   }

   public static void setAuthNotice(Context context, boolean z) {
      setBooleanData(context, "sdk_user_isAuthNotice", z);
   }

   public static void setAuthNoticeTime(Context context, int i) {
      // The time is an int kept under its own key, apart from the boolean flag stored by
      // setAuthNotice.
      setIntData(context, "sdk_user_isAuthNoticeTime", i);
   }

   public static void setAdultNotice(Context context, boolean z) {
      setBooleanData(context, "sdk_user_isAdultNotice", z);
   }

   public static void setAdultNoticeTime(Context context, int i) {
      // Like the auth notice, the adult notice keeps its flag and its int time under two separate
      // keys.
      setIntData(context, "sdk_user_isAdultNoticeTime", i);
   }

   public static void setPayNotice(Context context, boolean z) {
      setBooleanData(context, "sdk_user_isPayNotice", z);
   }

   public static void setNoAuthClose(Context context, boolean z) {
      setBooleanData(context, "sdk_user_noAuthClose", z);
   }

   public static void setNoAdultClose(Context context, boolean z) {
      setBooleanData(context, "sdk_user_noAdultClose", z);
   }

   public static void setNoAdultPayMax(Context context, int i) {
      // Stored as an int; getNoAdultPayMax reads the same key and yields 0 when it was never
      // written.
      setIntData(context, "sdk_user_noAdultPayMax", i);
   }

   public static void setScrollMessageText(Context context, String str) {
      setStringData(context, "scroll_message_text", str);
   }

   public static void setScrollMessageUrl(Context context, String str) {
      setStringData(context, "scroll_message_url", str);
   }

   public static void setFloatSwitch(Context context, String str) {
      // The float switch is a string value, not a boolean, so callers pass and compare text such
      // as "0".
      setStringData(context, "sdk_float_switch", str);
   }

   public static void setExitGameData(Context context, String str) {
      setStringData(context, "data_exitgame", str);
   }

   public static boolean isSelfLogin(Context context) {
      return getBooleanData(context, "sdk_self_login", false);
   }

   public static String getUserId(Context context) {
      // An unset id reads as the string "0" rather than empty, so a never-logged-in state shows as
      // "0".
      return getStringData(context, "sdk_id", "0");
   }

   public static String getFloatSwitch(Context context) {
      // Unset reads as "0", matching the user id default.
      return getStringData(context, "sdk_float_switch", "0");
   }

   public static String getExitGameData(Context context) {
      // The empty string is the default here, unlike the "0" defaults above.
      return getStringData(context, "data_exitgame", "");
   }

   public static boolean isVisitor(Context context) {
      return getBooleanData(context, "sdk_boolean_visitor", false);
   }

   public static boolean isLoginAuth(Context context) {
      return getBooleanData(context, "sdk_user_isLoginAuth", false);
   }

   public static boolean isPayAuth(Context context) {
      return getBooleanData(context, "sdk_user_isPayAuth", false);
   }

   public static boolean isPayNotice(Context context) {
      return getBooleanData(context, "sdk_user_isPayNotice", false);
   }

   public static int getNoAdultPayMax(Context context) {
      return getIntData(context, "sdk_user_noAdultPayMax", 0);
   }

   public static boolean isAdultCheckDisabled(Context context) {
      return false;
   }

   public static boolean isNoAuthClose(Context context) {
      // Defaults to true, unlike most boolean flags in this class, so a fresh store reads as
      // close-enabled until false is written.
      return getBooleanData(context, "sdk_user_noAuthClose", true);
   }

   public static boolean isNoAdultClose(Context context) {
      // Also defaults to true when the key was never written.
      return getBooleanData(context, "sdk_user_noAdultClose", true);
   }

   public static String getScrollMessageText(Context context) {
      return getStringData(context, "scroll_message_text", "");
   }

   public static String getScrollMessageUrl(Context context) {
      return getStringData(context, "scroll_message_url", "");
   }

   public static String getLoginBgUrl(Context context) {
      // The skin_ keys have getters but no setter in this class; unset ones read as the empty
      // string.
      return getStringData(context, "skin_login_bg_url", "");
   }

   public static String getLoginBgStartTime(Context context) {
      // The start time is returned as stored text and is not parsed here.
      return getStringData(context, "skin_login_bg_starttime", "");
   }

   public static String getLoginLogoUrl(Context context) {
      return getStringData(context, "skin_login_logo_url", "");
   }

   public static boolean isLoginLogoDisplay(Context context) {
      // Reads true when unset, so the logo shows by default.
      return getBooleanData(context, "skin_login_logo_display", true);
   }

   //登录是否有效，登录成功时置为true
   public static void setLoginValid(Context context, boolean valid) {
      setBooleanData(context, "sdk_login_valid", valid);
   }

   public static boolean isLoginValid(Context context) {
      // Reads false until setLoginValid(true) has stored a value.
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
      // Defaults to false when setSfz was never called.
      return getBooleanData(context, "sdk_login_sfz", false);
   }

   //切换账号是否已完成
   public static boolean isSwitchDone(Context context) {
      // Reads false when the key is absent; no setter for it appears in this class.
      return getBooleanData(context, "sdk_switch_done", false);
   }
}
