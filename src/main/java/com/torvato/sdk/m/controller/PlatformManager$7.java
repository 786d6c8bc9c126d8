package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Pay result handler that attaches the M order id to the success bundle.
 */
class PlatformManager$7 implements SdkResultCallback {
    final PlatformManager manager;
    final String moid;

    PlatformManager$7(PlatformManager manager, String moid) {
        this.manager = manager;
        this.moid = moid;
    }

    public void onCancel(String message) {
        this.manager.callback.onPayFail("pay_cancel");
    }

    public void onFail(String message) {
        this.manager.callback.onPayFail(message);
    }

    public void onSuccess(Bundle bundle) {
        // The moid is written into the SDK's own bundle before it goes to the game.
        bundle.putString("moid", this.moid);
        this.manager.callback.onPaySuccess(bundle);
    }
}
