/*
 * Parses JSON into an object of a given reflected type through one shared Gson instance and wraps
 * any parse error.
 */
package com.yx.gamesdk.net.utilss.json;

import com.google.gson.Gson;
import com.yx.gamesdk.net.exception.JsonSerializeException;
import com.yx.gamesdk.net.utilss.reflection.TypeDiscoverInfo;

public class JsonUtility {

    private static final Gson gson = new Gson();

    /**
     * 按发现的类型把 json 转成对象
     */
    public static Object createStrongObjectFromJSON(TypeDiscoverInfo typeInfo, String json) {
        try {
            return gson.fromJson(json, typeInfo.getType());
        } catch (Exception e) {
            // Callers see JsonSerializeException instead of Gson's own exceptions.
            throw new JsonSerializeException(e);
        }
    }
}
