/*
 * Immutable event holding a message and a code, with only the code exposed.
 */
package com.yx.mobile.eventbus;

/**
 * 登录事件：code 1 登录成功，2 改用手机号登录
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
