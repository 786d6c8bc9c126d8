/*
 * Central source of channel configuration and plugins, kept as a lazily created singleton.
 * getSDKParams loads an optional assets properties file into an SDKParams map, and getMetaData
 * returns the manifest application meta-data. initPlugin loads a plugin class by name and
 * constructs it with the Activity taken from SDK.getInstance().getContext(). Each method logs its
 * failures and returns an empty map or null instead of throwing.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取开发者配置与 metaData，按类型创建渠道插件
 */
public class PluginFactory {

    /**
     * 可选的开发者配置文件（assets 下），键如 " _APPID"（文件中写作 "\ _APPID"）
     */
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public SDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<String, String>();
        try {
            // A missing file or a read error leaves configs empty, so SDKParams.contains is false
            // for every key.
            InputStream in = context.getAssets().open(DEVELOPER_CONFIG);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Log.i("yx", "no " + DEVELOPER_CONFIG);
        }
        return new SDKParams(configs);
    }

    public Bundle getMetaData(Context context) {
        try {
            // The result is null both when the lookup fails and when the application declares no
            // meta-data.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 1 用户插件，2 支付插件；没有对应插件时返回 null
     */
    public Object initPlugin(int type) {
        String className;
        // Types 1 and 2 pick a fixed class name, so initPlugin(3) returns null without any
        // reflection.
        if (type == 1) {
            className = "com.yx.gather.a.UserControlAdapter";
        } else if (type == 2) {
            className = "com.yx.gather.a.TsdkPay";
        } else {
            return null;
        }
        try {
            // The class needs a public constructor taking exactly an Activity, and getContext must
            // return an Activity instance. Catching Throwable covers a class that is not packaged,
            // a missing constructor and linkage errors, and all of them end in null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(SDK.getInstance().getContext());
        } catch (Throwable e) {
            Log.e("yx", "init plugin " + className + " failed", e);
            return null;
        }
    }
}
