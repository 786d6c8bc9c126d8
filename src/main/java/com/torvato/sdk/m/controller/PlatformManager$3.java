package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Logout result handler; cancel is ignored, so neither logout callback fires then.
 */
class PlatformManager$3 implements SdkResultCallback {
    final PlatformManager manager;

    PlatformManager$3(PlatformManager manager) {
        this.manager = manager;
    }

    public void onCancel(String message) {
    }

    public void onFail(String message) {
        this.manager.callback.onLogoutFail(message);
    }

    public void onSuccess(Bundle bundle) {
        this.manager.callback.onLogoutSuccess();
    }
}
