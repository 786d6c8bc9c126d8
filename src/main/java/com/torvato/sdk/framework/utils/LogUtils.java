package com.torvato.sdk.framework.utils;

/**
 * 描述：框架日志开关（SdkLog.setEnabled 同步设置）
 */
public class LogUtils {
    public static boolean enabled = false;
}
