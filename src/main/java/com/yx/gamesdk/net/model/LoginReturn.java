/*
 * Login response with a user id, name, session id, real-name flag and password. Only the flag has
 * a setter, so it is the one value that can be changed locally after parsing.
 */
package com.yx.gamesdk.net.model;

/**
 * 登录返回：uid 为数字字符串，fcm 为 "1" 表示已实名认证，p 为密码
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String sessionid;
    private String fcm;
    private String p;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getP() {
        return p;
    }
}
