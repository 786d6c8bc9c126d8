/*
 * Reads the device brand, model and OS release string from android.os.Build, and maps the SIM
 * operator code to a small number whose meanings are listed in the comment below.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemUtil {

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 运营商（0:未知，1:中国移动，2:中国联通，3:中国电信）
     */
    public static int getOperatorType(Context context) {
        // Any exception, including a null telephony service, is caught and ends in the final
        // return 0.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator code is empty when no SIM operator is available, and that case returns
            // 0 right away.
            String operator = tm.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return 0;
            }
            // Matching is exact string equality against fixed codes, and any code not listed falls
            // through to 0.
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return 1;
            } else if (operator.equals("46001") || operator.equals("46006")) {
                return 2;
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
