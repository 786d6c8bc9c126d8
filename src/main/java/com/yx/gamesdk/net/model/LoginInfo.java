/*
 * Plain mutable record for one saved account, with a getter and a setter for each of its three
 * fields.
 */
package com.yx.gamesdk.net.model;

/**
 * 一条账号记录：u 账号，p 密码，s 是否记住密码
 */
public class LoginInfo {
    private String u;
    private String p;
    /**
     * Defaults to false until it is set.
     */
    private boolean s;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }
}
