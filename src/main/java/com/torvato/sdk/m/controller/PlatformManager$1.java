package com.torvato.sdk.m.controller;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Maps the exit result onto the game callback; the failure message is discarded because
 * onExitGameFail takes none.
 */
class PlatformManager$1 implements ResultCallback {
    final PlatformManager manager;

    PlatformManager$1(PlatformManager manager) {
        this.manager = manager;
    }

    public void onFail(String message) {
        this.manager.callback.onExitGameFail();
    }

    public void onSuccess() {
        this.manager.callback.onExitGameSuccess();
    }
}
