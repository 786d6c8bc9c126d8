package com.torvato.sdk.shell.app;

import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * Callback that runs on logout success: it blanks the stored token, name and vname before clearing
 * busy and passing the bundle on. Cancel and fail pass straight through with stored data
 * untouched.
 */
class AppController$1 implements SdkResultCallback {
    final AppController appController;
    final SdkResultCallback callback;

    AppController$1(AppController appController, SdkResultCallback sdkResultCallback) {
        this.appController = appController;
        this.callback = sdkResultCallback;
    }

    public void onCancel(String message) {
        this.callback.onCancel(message);
    }

    public void onFail(String message) {
        this.callback.onFail(message);
    }

    public void onSuccess(Bundle bundle) {
        SdkPrefs.setUserToken(AppController.getContext(this.appController), "");
        SdkPrefs.setUserName(AppController.getContext(this.appController), "");
        SdkPrefs.setUserVname(AppController.getContext(this.appController), "");
        // Cleared before the outer callback so a new request started from inside it is not
        // blocked.
        AppController.busy = false;
        this.callback.onSuccess(bundle);
    }
}
