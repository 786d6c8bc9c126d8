package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Passes both results straight to the wrapped callback without change; that callback must be
 * non-null.
 */
class FoxSdkController$8 implements MsdkCallback {
    final FoxSdkController controller;
    final MsdkCallback callback;
    
    FoxSdkController$8(FoxSdkController controller, MsdkCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
    
    @Override
    public void onFail(String msg) {
        this.callback.onFail(msg);
    }
    
    @Override
    public void onSuccess(Bundle bundle) {
        this.callback.onSuccess(bundle);
    }
}
