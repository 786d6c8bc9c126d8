package com.torvato.sdk.shell.app;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * Same flow as AppController$7: set busy, load user info, reset state, then pass on the login
 * bundle.
 */
class AppController$8 implements SdkResultCallback {
    final AppController appController;
    final Context context;
    final SdkResultCallback callback;

    AppController$8(
            AppController appController,
            Context context,
            SdkResultCallback sdkResultCallback
    ) {
        this.appController = appController;
        this.context = context;
        this.callback = sdkResultCallback;
    }

    public void onSuccess(final Bundle bundle) {
        // busy stays set throughout the user-info request.
        AppController.busy = true;
        AppController.loadUserInfo(this.appController, new ResultCallback() {
            public void onSuccess() {
                AppController$8.this.appController.resetState(AppController$8.this.context);
                AppController$8.this.callback.onSuccess(bundle);
            }

            // A user-info failure also resets state, so busy is not left set.
            public void onFail(String message) {
                AppController$8.this.appController.resetState(AppController$8.this.context);
                AppController$8.this.callback.onFail(message);
            }
        });
    }

    public void onFail(String message) {
        this.callback.onFail(message);
    }

    /**
     * The caller hears about the cancel before resetState runs. onFail does not reset.
     */
    public void onCancel(String message) {
        this.callback.onCancel(message);
        this.appController.resetState(this.context);
    }
}
