package com.torvato.sdk.shell.app;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * No-op callback. Both outcomes are discarded.
 */
class AppController$6 implements ResultCallback {
    final AppController appController;

    AppController$6(AppController appController) {
        this.appController = appController;
    }

    public void onSuccess() {
    }

    public void onFail(String message) {
    }
}
