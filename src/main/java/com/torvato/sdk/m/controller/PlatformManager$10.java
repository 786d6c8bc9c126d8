package com.torvato.sdk.m.controller;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;

/**
 * Exit result handler that reports success after a successful step, optionally running the
 * platform SDK exit first, and failure after a failed one.
 */
class PlatformManager$10 implements ResultCallback {
    final PlatformManager manager;
    final Context context;

    PlatformManager$10(PlatformManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public void onFail(String message) {
        this.manager.callback.onExitGameFail();
    }

    public void onSuccess() {
        // SDK types 102 and 104 skip the platform SDK's own exit
        if((this.manager.channelConfig.getSdk() == 102) || (this.manager.channelConfig.getSdk() == 104)) {
            this.manager.callback.onExitGameSuccess();
        }
        else {
            this.manager.platformSdk.mExitGame(this.context);
            this.manager.callback.onExitGameSuccess();
        }
    }
}
