package com.yx.gamesdk.net.model;

/**
 * 所有接口返回的公共部分：ret 为 1 表示成功，否则 msg 为提示；error 为 -7 表示登录已失效
 */
public class BaseData {
    /**
     * ret stays 0 when the key is absent from the response, which reads as failure.
     */
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
