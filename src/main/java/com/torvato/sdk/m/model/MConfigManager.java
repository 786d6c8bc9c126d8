/*
 * Static accessors for M layer flags stored through the Prefs helpers it extends, each under a
 * fixed key with a default value.
 */
package com.torvato.sdk.m.model;

import android.content.Context;

import com.torvato.sdk.framework.model.pref.Prefs;

/**
 * 描述：M层配置数据
 */
public class MConfigManager extends Prefs {

    //设置本次支付是否走新支付(网页支付)
    public static void setIsNewPay(Context context, boolean isNewPay) {
        setBooleanData(context, "m_new_pay", isNewPay);
    }

    //更新下载是否已开始，key为下载通知ID
    public static boolean getUpdateStartState(Context context, String key) {
        // The key is the prefix joined to the given key, so key "7" reads "m_update_start7"; a key
        // that was never set reads false.
        return getBooleanData(context, "m_update_start" + key, false);
    }

    //推送请求的最短间隔(毫秒)
    public static long getPushDelayTime(Context context) {
        return getLongData(context, "m_push_delay_time", 0L);
    }

    //间隔未到时是否不请求推送
    public static boolean getIsPushDelay(Context context) {
        return getBooleanData(context, "m_push_delay", false);
    }
}
