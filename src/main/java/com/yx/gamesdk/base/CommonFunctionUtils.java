/*
 * Thin front for channel values: agent and site ids come from CommonUtils, and the API level is
 * the running device's SDK_INT.
 */
package com.yx.gamesdk.base;

import android.content.Context;
import android.os.Build;

public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return CommonUtils.getAgentId(context);
    }

    public static String getSiteId(Context context) {
        return CommonUtils.getSiteId(context);
    }

    /**
     * 渠道插件支持的功能，逗号分隔（如 "login,exit"），未配置时为空
     */
    public static String getControlType(Context context) {
        // Returns an empty string for every context, so no feature is ever listed.
        return "";
    }

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }
}
