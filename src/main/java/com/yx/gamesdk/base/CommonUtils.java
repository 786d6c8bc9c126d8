/*
 * Static helpers for device and app facts: network state, fixed channel, site and ad ids, the
 * Android ID, this app's version and label, whether another package is installed, SIM readiness,
 * and metadata reads passed on to HttpUtils. Package and settings lookups return an empty string,
 * 0 or false instead of throwing.
 */
package com.yx.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yx.gather.utils.HttpUtils;

public class CommonUtils {

    public static boolean isNetWorkAvailable(Context context) {
        // A null context, a missing connectivity service, no active network, or a network that is
        // not connected all give false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 渠道ID
     */
    public static String getAgentId(Context context) {
        // Fixed at "0" whatever the context, as are getSiteId and getAdId below.
        return "0";
    }

    /**
     * 站点ID
     */
    public static String getSiteId(Context context) {
        return "0";
    }

    /**
     * 广告ID
     */
    public static String getAdId(Context context) {
        return "0";
    }

    /**
     * 设备号（ANDROID_ID）
     */
    public static String getDeviceParams(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, so callers always get a string.
        return id == null ? "" : id;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here, like the empty versionName above, means this app's own package info could not be
        // read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The NameNotFoundException thrown by this lookup is the not-installed signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否有可用的SIM卡
     */
    public static boolean readSIMCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts: an absent, locked or unknown card, or no telephony service,
        // gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return HttpUtils.getBooleanFromMateData(context, key);
    }

    public static int getIntFromMateData(Context context, String key) {
        return HttpUtils.getIntFromMateData(context, key);
    }

    public static String getStringFromMateData(Context context, String key) {
        return HttpUtils.getStringFromMateData(context, key);
    }
}
