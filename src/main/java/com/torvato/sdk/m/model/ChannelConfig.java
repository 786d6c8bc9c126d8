/*
 * Reads the sdk and exit integers from an init data JSON string.
 */
package com.torvato.sdk.m.model;

import org.json.JSONObject;

/**
 * 描述：初始化下发的渠道配置
 * sdk：渠道SDK编号；exit：退出方式，0渠道退出，1SDK退出框，2SDK退出框后再调渠道退出
 */
public class ChannelConfig {
    private int sdk;
    private int exit;

    /**
     * Invalid JSON or missing keys leave both fields at their default of 0.
     */
    public ChannelConfig(String initData) {
        try {
            JSONObject json = new JSONObject(initData);
            sdk = json.optInt("sdk");
            exit = json.optInt("exit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSdk() {
        return sdk;
    }

    public int getExit() {
        return exit;
    }
}
