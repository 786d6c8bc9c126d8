/*
 * Read-only lookup over a string map of developer settings, like the one
 * PluginFactory.getSDKParams builds.
 */
package com.yx.gather;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置参数
 */
public class SDKParams {

    private Map<String, String> configs;

    public SDKParams() {
        this.configs = new HashMap<String, String>();
    }

    public SDKParams(Map<String, String> configs) {
        // The map is stored as passed, not copied, so later changes to it show through.
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        // Surrounding spaces are trimmed, so " 42 " gives 42. An absent key makes trim throw
        // NullPointerException, and non-numeric text throws NumberFormatException.
        return Integer.parseInt(configs.get(key).trim());
    }
}
