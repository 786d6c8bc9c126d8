package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Exit result handler; cancel and failure both report onExitGameFail, dropping the message.
 */
class PlatformManager$8 implements SdkResultCallback {
    final PlatformManager manager;

    PlatformManager$8(PlatformManager manager) {
        this.manager = manager;
    }

    public void onCancel(String message) {
        this.manager.callback.onExitGameFail();
    }

    public void onFail(String message) {
        this.manager.callback.onExitGameFail();
    }

    public void onSuccess(Bundle bundle) {
        this.manager.callback.onExitGameSuccess();
    }
}
