package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

/**
 * Forwards server selection to the proxy after the prior step succeeds; a failure is ignored.
 */
class FoxSdkController$3 implements MsdkCallback {
    final FoxSdkController controller;
    final HashMap params;
    
    FoxSdkController$3(FoxSdkController controller, HashMap map) {
        this.controller = controller;
        this.params = map;
    }
    
    @Override
    public void onFail(String msg) {
    }
    
    @Override
    public void onSuccess(Bundle bundle) {
        // The proxy is dereferenced without a null check, so it must already be set.
        FoxSdkController.getSdkProxy(this.controller).serverSelect(this.params);
    }
}
