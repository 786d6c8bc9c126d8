package com.torvato.sdk.m.utils;

/**
 * 描述：M层公共状态
 */
public class MCommonUtil {
    //是否获得了读取手机状态的权限
    public static boolean canReadPhoneState = false;
}
