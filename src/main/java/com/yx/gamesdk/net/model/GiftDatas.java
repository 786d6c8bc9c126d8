/*
 * Describes one gift pack as parsed from server data. Every field is read-only here and filled
 * only by deserialization. The class implements Serializable, so instances can go through Java
 * serialization.
 */
package com.yx.gamesdk.net.model;

import java.io.Serializable;

/**
 * 一个礼包：num 为剩余数量（"0" 已领完），had 为 1 表示已领取，code 为领到的礼包码
 */
public class GiftDatas implements Serializable {
    private String hd;
    private String name;
    private String content;
    /**
     * Kept as a string, so an exhausted pack is detected by comparing with "0", not with the
     * number 0.
     */
    private String num;
    private String e_date;
    private String img;
    private int had;
    private String code;
    private String usage;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public String getImg() {
        return img;
    }

    public int getHad() {
        return had;
    }

    public String getCode() {
        return code;
    }

    public String getUsage() {
        return usage;
    }
}
