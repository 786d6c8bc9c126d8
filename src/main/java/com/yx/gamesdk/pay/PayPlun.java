/*
 * Base payment plugin whose methods all do nothing, so subclasses override only the steps they
 * support.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;

import com.yx.gather.PayParams;

public class PayPlun {
    public void pay(Activity activity, PayParams payParams) {
    }

    public void getWxPayType(Activity activity, BaseCallback callback) {
    }



    public void payFailCallback(String msg) {
    }
}
