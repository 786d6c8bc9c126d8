/*
 * Searches the application meta-data for a String value made of the given prefix followed only by
 * digits, and returns those digits.
 */
package com.yx.gather;

import android.content.Context;
import android.os.Bundle;

public class SDKTools {

    /**
     * 从 metaData 中读取逻辑渠道号：值形如 "channel_123" 时返回 "123"，没有时返回 ""
     */
    public static String getLogicChannel(Context context, String prefix) {
        Bundle metaData = PluginFactory.getInstance().getMetaData(context);
        if (metaData == null) {
            return "";
        }
        // The first match in keySet order wins. With prefix "channel_", the value "channel_ab" is
        // skipped and non-String values are ignored. An empty prefix accepts any value that is all
        // digits, and "\\d+" rejects a value that equals the prefix alone.
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value instanceof String && ((String) value).startsWith(prefix)) {
                String channel = ((String) value).substring(prefix.length());
                if (channel.matches("\\d+")) {
                    return channel;
                }
            }
        }
        return "";
    }
}
