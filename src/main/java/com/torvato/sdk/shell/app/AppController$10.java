package com.torvato.sdk.shell.app;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Only success clears busy without resetState; fail and cancel call resetState first and then
 * forward.
 */
class AppController$10 implements SdkResultCallback {
    final AppController appController;
    final SdkResultCallback callback;
    final Context context;

    AppController$10(AppController appController, SdkResultCallback sdkResultCallback, Context context) {
        this.appController = appController;
        this.callback = sdkResultCallback;
        this.context = context;
    }

    public void onSuccess(Bundle bundle) {
        AppController.busy = false;
        this.callback.onSuccess(bundle);
    }

    public void onFail(String message) {
        this.appController.resetState(this.context);
        this.callback.onFail(message);
    }

    public void onCancel(String message) {
        this.appController.resetState(this.context);
        this.callback.onCancel(message);
    }
}
