package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Login result handler; the SDK bundle goes through handleAuthResult before onLoginSuccess.
 */
class PlatformManager$5 implements SdkResultCallback {
    final PlatformManager manager;

    PlatformManager$5(PlatformManager manager) {
        this.manager = manager;
    }

    public void onCancel(String message) {
        // Cancel is normalised to "login_cancel".
        this.manager.callback.onLoginFail("login_cancel");
    }

    public void onFail(String message) {
        this.manager.callback.onLoginFail(message);
    }

    public void onSuccess(Bundle bundle) {
        PlatformManager.handleAuthResult(this.manager, bundle, new MsdkCallback() {
            public void onFail(String message) {
                PlatformManager$5.this.manager.callback.onLoginFail(message);
            }

            public void onSuccess(Bundle result) {
                PlatformManager$5.this.manager.callback.onLoginSuccess(result);
            }
        });
    }
}
