package com.yx.gather.utils;

import com.yx.gamesdk.net.utilss.MD5;

public class EncryptUtils {

    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
