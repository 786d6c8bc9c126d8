package com.torvato.sdk.msdk.controller;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

/**
 * Gate before payment: the payment runs only when the prior step succeeds.
 */
class FoxSdkController$2 implements MsdkCallback {
    final FoxSdkController controller;
    final Context context;
    final HashMap params;
    
    FoxSdkController$2(FoxSdkController controller, Context context, HashMap map) {
        this.controller = controller;
        this.context = context;
        this.params = map;
    }
    
    @Override
    public void onFail(String msg) {
        // Every failure is reported as "pay_cancel", so the wrapper skips the error report and the
        // original message is lost.
        FoxSdkController.getCallback(this.controller).onPayFail("pay_cancel");
    }
    
    @Override
    public void onSuccess(Bundle bundle) {
        FoxSdkController.doPay(this.controller, this.context, this.params);
    }
}
