/*
 * Wraps one shared Gson instance for converting objects, and uses org.json to read single fields
 * from JSON object text. Every method catches parse failures and returns a fallback value instead
 * of throwing, so callers must check for null, or for 0 from getIntValue.
 */
package com.yx.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Json数据的解析
 *
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        String json = null;
        // A null object is serialized as the JSON literal null rather than returned as a Java
        // null.
        if (obj == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            try {
                json = gson.toJson(obj);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Returns null when the text is not valid JSON for the target class; the caller must cast the
     * result.
     */
    public static <T> Object fromJson(String json, Class<T> classOfT) {
        Object object = null;
        try {
            object = gson.fromJson(json, (Type) classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static Object fromJson(String json, Type typeOfT) {
        Object object = null;
        try {
            object = gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Parses the whole text on each call, and returns null when the text is not an object or the
     * key is absent.
     */
    public static String getValue(String json, String keyString) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(keyString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works the same as getValue, with the fixed key "list".
     */
    public static String getListValue(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("list");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Double getDoubleValue(String json, String keyString) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getDouble(keyString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns 0 on any failure, so a missing key cannot be told apart from a stored 0.
     */
    public static int getIntValue(String json,String keyString) {
      try {
          JSONObject jsonObject = new JSONObject(json);
          return jsonObject.getInt(keyString);
      } catch (Exception e) {
          e.printStackTrace();
          return 0;
      }
  }
}
