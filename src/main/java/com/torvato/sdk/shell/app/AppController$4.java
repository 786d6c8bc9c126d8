package com.torvato.sdk.shell.app;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * After the inner step succeeds, passes if the guard check is skipped in prefs, or if the current
 * user has a stored guard flag. Otherwise it fails with a fixed message.
 */
class AppController$4 implements ResultCallback {
    final AppController appController;
    final Context context;
    final ResultCallback callback;

    AppController$4(
            AppController appController,
            Context context,
            ResultCallback resultCallback
    ) {
        this.appController = appController;
        this.context = context;
        this.callback = resultCallback;
    }

    public void onSuccess() {
        if (SdkPrefs.isGuardSkipped(this.context)) {
            this.callback.onSuccess();
        } else if (SdkPrefs.getUserGuard(this.context, SdkPrefs.getUserId(this.context))) {
            this.callback.onSuccess();
        } else {
            this.callback.onFail("您还未添加监护人信息");
        }
    }

    /**
     * An upstream failure is forwarded as is, without consulting prefs.
     */
    public void onFail(String message) {
        this.callback.onFail(message);
    }
}
