/*
 * Collects small helpers: resource ids looked up by name, screen size in pixels, dp conversion
 * delegated to DisplayUtil, and String or boolean access to the same preferences file that SPUtils
 * uses. It also parses an account list stored as JSON into LoginInfo objects. Preference reads
 * return "" or false for missing keys, and every write goes through apply.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    /**
     * 按名称查找资源id，如 addRInfo("id", "yx_btn_login")
     */
    public static int addRInfo(String type, String name) {
        // Uses BaseInfo.gContext, so it works only after that field has been assigned. A null
        // context throws NullPointerException here.
        return addRInfo(BaseInfo.gContext, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when the app package has no resource of that type and name, so
        // callers must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dpValue) {
        // The int is widened to float, so 48 at density 3.0 gives 144.
        return DisplayUtil.dip2px(context, dpValue);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // A key that SPUtils.put stored with another type, such as an Integer, makes getString
        // throw ClassCastException.
        return getSharedPreferences(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * value 为 null 时删除该项
     */
    public static void setSharePreferences(Context context, String key, String value) {
        if (value == null) {
            getSharedPreferences(context).edit().remove(key).apply();
        } else {
            getSharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 旧版本保存的账号记录 [{账号:密码}]
     */
    public static List<LoginInfo> getLoginInfo(Context context, String infoStr) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        // Any failure, whether a null or malformed string or an element that is not an object, is
        // caught. The entries added before the failure are still returned, so bad input yields an
        // empty or partial list.
        try {
            JSONArray array = new JSONArray(infoStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    // Each key of each object gives one entry, so
                    // [{"u1":"p1","u2":"p2"},{"u3":"p3"}] produces three LoginInfo objects.
                    String account = keys.next();
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setU(account);
                    loginInfo.setP(object.getString(account));
                    list.add(loginInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
