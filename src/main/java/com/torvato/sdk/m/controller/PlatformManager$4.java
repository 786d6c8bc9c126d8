package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Switch result handler; successful auth is verified by handleAuthResult before switch success is
 * reported.
 */
class PlatformManager$4 implements SdkResultCallback {
    final PlatformManager manager;

    PlatformManager$4(PlatformManager manager) {
        this.manager = manager;
    }

    public void onCancel(String message) {
        // Cancel is normalised to "switch_cancel".
        this.manager.callback.onUserSwitchFail("switch_cancel");
    }

    public void onFail(String message) {
        this.manager.callback.onUserSwitchFail(message);
    }

    public void onSuccess(Bundle bundle) {
        PlatformManager.handleAuthResult(this.manager, bundle, new MsdkCallback() {
            public void onFail(String message) {
                PlatformManager$4.this.manager.callback.onUserSwitchFail(message);
            }

            public void onSuccess(Bundle result) {
                PlatformManager$4.this.manager.callback.onUserSwitchSuccess(result);
            }
        });
    }
}
