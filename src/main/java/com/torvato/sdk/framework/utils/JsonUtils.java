/*
 * Reads a string field from a JSONObject, returning "" when there is no value.
 */
package com.torvato.sdk.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：JSON取值
 */
public class JsonUtils {
    /**
     * 字段不存在或为null时返回空串
     */
    public static String getString(JSONObject json, String key) throws JSONException {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        // getString turns numbers and booleans into their text, so a stored 5 comes back as "5".
        return json.getString(key);
    }
}
