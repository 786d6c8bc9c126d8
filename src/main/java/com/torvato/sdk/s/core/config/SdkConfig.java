package com.torvato.sdk.s.core.config;

/**
 * 描述：初始化下发的SDK配置
 */
public class SdkConfig {
    //默认支付地址，下单没有返回地址时使用
    public static String payUrl;
    //退出配置，为空时不显示普通退出框
    public static String exitConfig;
}
