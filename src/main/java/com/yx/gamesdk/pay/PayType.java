package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

/**
 * pay_do：微信支付方式 ipn_sdk / wft_sdk / wx_wap / wx_sdk
 */
public class PayType extends BaseData {
    /**
     * No setter in this class, so it reads null unless populated externally.
     */
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}
