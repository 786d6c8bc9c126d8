/*
 * Web payment response holding the payment page address and the order number, both as strings.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

/**
 * data 为支付页面地址，oi 为订单号
 */
public class WebPayUrlBean extends BaseData {
    private String data;
    private String oi;

    public String getData() {
        return data;
    }

    public String getOi() {
        return oi;
    }
}
