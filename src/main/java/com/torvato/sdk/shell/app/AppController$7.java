package com.torvato.sdk.shell.app;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Login-style wrapper: on success it sets busy, loads user info, then resets state and hands the
 * original bundle on.
 */
class AppController$7 implements SdkResultCallback {
    final AppController appController;
    final Context context;
    final SdkResultCallback callback;

    AppController$7(
            AppController appController,
            Context context,
            SdkResultCallback sdkResultCallback
    ) {
        this.appController = appController;
        this.context = context;
        this.callback = sdkResultCallback;
    }

    public void onSuccess(final Bundle bundle) {
        // busy is set before loadUserInfo, so it stays true while user info loads.
        AppController.busy = true;
        AppController.loadUserInfo(this.appController, new ResultCallback() {
            public void onSuccess() {
                AppController$7.this.appController.resetState(AppController$7.this.context);
                AppController$7.this.callback.onSuccess(bundle);
            }

            // A user-info failure also resets state, so busy is not left set.
            public void onFail(String message) {
                AppController$7.this.appController.resetState(AppController$7.this.context);
                AppController$7.this.callback.onFail(message);
            }
        });
    }

    public void onFail(String message) {
        this.callback.onFail(message);
    }

    /**
     * On cancel the caller is notified first and state is reset afterwards. onFail resets nothing.
     */
    public void onCancel(String message) {
        this.callback.onCancel(message);
        this.appController.resetState(this.context);
    }
}
