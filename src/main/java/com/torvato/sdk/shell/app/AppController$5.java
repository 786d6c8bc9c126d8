package com.torvato.sdk.shell.app;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * After the inner step succeeds, passes if the auth check is skipped in prefs, or if the current
 * user's stored auth flag is set. Otherwise it fails with a fixed message.
 */
class AppController$5 implements ResultCallback {
    final AppController appController;
    final Context context;
    final ResultCallback callback;

    AppController$5(
            AppController appController,
            Context context,
            ResultCallback resultCallback
    ) {
        this.appController = appController;
        this.context = context;
        this.callback = resultCallback;
    }

    public void onSuccess() {
        if (SdkPrefs.isAuthSkipped(this.context)) {
            this.callback.onSuccess();
        } else if (SdkPrefs.getUserAuth(this.context, SdkPrefs.getUserId(this.context))) {
            this.callback.onSuccess();
        } else {
            this.callback.onFail("您还未进行实名认证");
        }
    }

    /**
     * An upstream failure is forwarded without the prefs check.
     */
    public void onFail(String message) {
        this.callback.onFail(message);
    }
}
