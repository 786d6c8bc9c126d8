package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Passes a prepared bundle to the callback once a check succeeds, and passes failures through
 * unchanged.
 */
class PlatformManager$9 implements MResultCallback {
    final PlatformManager manager;
    final MsdkCallback callback;
    final Bundle bundle;

    PlatformManager$9(PlatformManager manager, MsdkCallback callback, Bundle bundle) {
        this.manager = manager;
        this.callback = callback;
        this.bundle = bundle;
    }

    public void onFail(String message) {
        this.callback.onFail(message);
    }

    public void onSuccess() {
        this.callback.onSuccess(this.bundle);
    }
}
