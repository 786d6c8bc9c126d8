package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Second switch handler with the same behaviour: auth via handleAuthResult, cancel mapped to
 * "switch_cancel".
 */
class PlatformManager$6 implements SdkResultCallback {
    final PlatformManager manager;

    PlatformManager$6(PlatformManager manager) {
        this.manager = manager;
    }

    public void onCancel(String message) {
        this.manager.callback.onUserSwitchFail("switch_cancel");
    }

    public void onFail(String message) {
        this.manager.callback.onUserSwitchFail(message);
    }

    public void onSuccess(Bundle bundle) {
        PlatformManager.handleAuthResult(this.manager, bundle, new MsdkCallback() {
            public void onFail(String message) {
                PlatformManager$6.this.manager.callback.onUserSwitchFail(message);
            }

            public void onSuccess(Bundle result) {
                PlatformManager$6.this.manager.callback.onUserSwitchSuccess(result);
            }
        });
    }
}
