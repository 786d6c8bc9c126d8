/*
 * Response that adds a platform string to the common return fields.
 */
package com.yx.gamesdk.net.model;

/**
 * platform："1" 本平台登录，"0" 渠道登录
 */
public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
