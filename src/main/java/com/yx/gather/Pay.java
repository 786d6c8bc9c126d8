/*
 * Contract for a payment plugin: a query for whether a named method is supported, and a pay call
 * that takes a PayParams order.
 */
package com.yx.gather;

/**
 * 支付插件
 */
public interface Pay {
    boolean isSupportMethod(String method);

    void pay(PayParams data);
}
