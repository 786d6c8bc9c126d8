/*
 * Immutable event pairing a pay result code with a message, both fixed at construction and
 * readable.
 */
package com.yx.mobile.eventbus;

/**
 * 支付结果：10 成功，11 失败，33 取消
 */
public class PayResultEvent {
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
