/*
 * Reports either the payment data as an Intent or a failure message.
 */
package com.yx.gamesdk.pay;

import android.content.Intent;

/**
 * 网页支付的下单结果
 */
public interface PayCallback {
    void payWebGetDataCallback(Intent intent);

    void payGetOrderInfoFailCallback(String msg);
}
