/*
 * Response carrying Alipay order information in one data string.
 */
package com.yx.gamesdk.net.model;

/**
 * data 为支付宝订单信息
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
