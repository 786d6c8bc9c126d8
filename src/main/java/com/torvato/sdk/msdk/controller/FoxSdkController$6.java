package com.torvato.sdk.msdk.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;

import java.util.HashMap;

/**
 * Forwards a level-up to the proxy after the prior step succeeds; a failure is ignored.
 */
class FoxSdkController$6 implements MsdkCallback {
    final FoxSdkController controller;
    final HashMap params;
    
    FoxSdkController$6(FoxSdkController controller, HashMap map) {
        this.controller = controller;
        this.params = map;
    }
    
    @Override
    public void onFail(String msg) {
    }
    
    @Override
    public void onSuccess(Bundle bundle) {
        // The proxy must be non-null here, because no check is made before the call.
        FoxSdkController.getSdkProxy(this.controller).roleLevelUp(this.params);
    }
}
