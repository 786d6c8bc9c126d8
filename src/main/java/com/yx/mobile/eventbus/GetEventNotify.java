/*
 * Immutable event that wraps one message string, set once at construction.
 */
package com.yx.mobile.eventbus;

/**
 * 网页支付页面的通知，如 "close"
 */
public class GetEventNotify {
    private String msg;

    public GetEventNotify(String msg) {
        this.msg = msg;
    }
}
