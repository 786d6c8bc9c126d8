/*
 * Static helpers that save and load SDK flags, counters and strings through PrefsStore, each under
 * a fixed string key. Every getter passes its own fallback as the last argument, which is what
 * callers get before the matching setter has run. The setters and getters share state only through
 * those keys, so a setter and its getter must use the same key string and the same type.
 */
package com.torvato.sdk.confuse.prefs;

import android.content.Context;

import com.torvato.sdk.confuse.storage.BasePrefs;
import com.torvato.sdk.confuse.storage.PrefsStore;

public class SdkPrefs extends BasePrefs {

    /**
     * Ignores the context and always returns false. Nothing is read from storage.
     */
    public static boolean isDebugMode(Context context) {
        return false;
    }

    public static void setFloatSwitch(Context context, String floatSwitch) {
        PrefsStore.setStringData(context, "sdk_float_switch", floatSwitch);
    }

    public static String getFloatSwitch(Context context) {
        // Falls back to the text "0", not an empty string. Callers comparing against "1" therefore
        // treat an unset switch as off.
        return PrefsStore.getStringData(context, "sdk_float_switch", "0");
    }

    public static void setScrollMessageText(Context context, String scrollMessageText) {
        PrefsStore.setStringData(context, "scroll_message_text", scrollMessageText);
    }

    public static String getScrollMessageText(Context context) {
        // The scroll message text and its URL use separate keys and are saved by separate calls.
        // One can therefore be set while the other is still empty.
        return PrefsStore.getStringData(context, "scroll_message_text", "");
    }

    public static void setScrollMessageUrl(Context context, String scrollMessageUrl) {
        PrefsStore.setStringData(context, "scroll_message_url", scrollMessageUrl);
    }

    public static String getScrollMessageUrl(Context context) {
        return PrefsStore.getStringData(context, "scroll_message_url", "");
    }

    public static void setLoginAuth(Context context, boolean isLoginAuth) {
        PrefsStore.setBooleanData(context, "sdk_user_isLoginAuth", isLoginAuth);
    }

    public static void setPayAuth(Context context, boolean isPayAuth) {
        PrefsStore.setBooleanData(context, "sdk_user_isPayAuth", isPayAuth);
    }

    public static void setAdultNotice(Context context, boolean isAdultNotice) {
        PrefsStore.setBooleanData(context, "sdk_user_isAdultNotice", isAdultNotice);
    }

    /**
     * Stored as an int under its own key, separate from the boolean written by setAdultNotice.
     */
    public static void setAdultNoticeTime(Context context, int isAdultNoticeTime) {
        PrefsStore.setIntData(context, "sdk_user_isAdultNoticeTime", isAdultNoticeTime);
    }

    public static void setPayNotice(Context context, boolean isPayNotice) {
        PrefsStore.setBooleanData(context, "sdk_user_isPayNotice", isPayNotice);
    }

    public static void setAuthNotice(Context context, boolean isAuthNotice) {
        PrefsStore.setBooleanData(context, "sdk_user_isAuthNotice", isAuthNotice);
    }

    /**
     * The time is a separate int key. It is not written when setAuthNotice is called, so the two
     * values must be set one after the other.
     */
    public static void setAuthNoticeTime(Context context, int isAuthNoticeTime) {
        PrefsStore.setIntData(context, "sdk_user_isAuthNoticeTime", isAuthNoticeTime);
    }

    public static void setNoAdultClose(Context context, boolean noAdultClose) {
        PrefsStore.setBooleanData(context, "sdk_user_noAdultClose", noAdultClose);
    }

    public static void setNoAdultPayMax(Context context, int noAdultPayMax) {
        PrefsStore.setIntData(context, "sdk_user_noAdultPayMax", noAdultPayMax);
    }

    public static void setNoAuthClose(Context context, boolean noAuthClose) {
        PrefsStore.setBooleanData(context, "sdk_user_noAuthClose", noAuthClose);
    }

    /**
     * Both close flags fall back to true, unlike the other boolean getters here, which fall back
     * to false.
     */
    public static boolean isNoAdultClose(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_user_noAdultClose", true);
    }

    public static boolean isNoAuthClose(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_user_noAuthClose", true);
    }

    public static boolean isLoginAuth(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_user_isLoginAuth", false);
    }

    public static boolean isPayAuth(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_user_isPayAuth", false);
    }

    public static boolean isPayNotice(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_user_isPayNotice", false);
    }

    /**
     * Falls back to 0 when the limit has never been stored.
     */
    public static int getNoAdultPayMax(Context context) {
        return PrefsStore.getIntData(context, "sdk_user_noAdultPayMax", 0);
    }

    public static void setSdkId(Context context, String sdkId) {
        PrefsStore.setStringData(context, "sdk_id", sdkId);
    }

    public static String getSdkId(Context context) {
        // Like the float switch, an unset id reads as the text "0".
        return PrefsStore.getStringData(context, "sdk_id", "0");
    }

    public static void setSelfLogin(Context context, boolean selfLogin) {
        PrefsStore.setBooleanData(context, "sdk_self_login", selfLogin);
    }

    public static boolean isSelfLogin(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_self_login", false);
    }

    public static void setExitGame(Context context, String exitgame) {
        PrefsStore.setStringData(context, "data_exitgame", exitgame);
    }

    /**
     * An unset value reads as an empty string.
     */
    public static String getExitGame(Context context) {
        return PrefsStore.getStringData(context, "data_exitgame", "");
    }

    /**
     * The skin_login_* keys only have getters in this class. The logo and background strings fall
     * back to empty, while the logo display flag falls back to true.
     */
    public static String getLoginLogoUrl(Context context) {
        return PrefsStore.getStringData(context, "skin_login_logo_url", "");
    }

    public static String getLoginBgUrl(Context context) {
        return PrefsStore.getStringData(context, "skin_login_bg_url", "");
    }

    public static String getLoginBgStartTime(Context context) {
        return PrefsStore.getStringData(context, "skin_login_bg_starttime", "");
    }

    public static boolean isLoginLogoDisplay(Context context) {
        return PrefsStore.getBooleanData(context, "skin_login_logo_display", true);
    }

    public static void setVisitor(Context context, boolean visitor) {
        PrefsStore.setBooleanData(context, "sdk_boolean_visitor", visitor);
    }

    public static boolean isVisitor(Context context) {
        return PrefsStore.getBooleanData(context, "sdk_boolean_visitor", false);
    }
}
