package com.torvato.sdk.shell.app;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Pure relay of success and failure to the wrapped callback, with no state change.
 */
class AppController$3 implements ResultCallback {
    final AppController appController;
    final ResultCallback callback;

    AppController$3(AppController appController, ResultCallback resultCallback) {
        this.appController = appController;
        this.callback = resultCallback;
    }

    public void onSuccess() {
        this.callback.onSuccess();
    }

    public void onFail(String message) {
        this.callback.onFail(message);
    }
}
