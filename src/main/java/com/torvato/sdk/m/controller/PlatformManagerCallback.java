package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.IFoxMsdkCallback;

/**
 * Same wrapper as PlatformManager$17: sends an exit event and reports the first successful switch
 * after logout as login.
 */
class PlatformManagerCallback implements IFoxMsdkCallback {
    final PlatformManager manager;
    final IFoxMsdkCallback callback;

    PlatformManagerCallback(PlatformManager manager, IFoxMsdkCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onExitGameFail() {
        this.callback.onExitGameFail();
    }

    public void onExitGameSuccess() {
        if(this.manager.extraParams != null) {
            PlatformManager.sendEvent(this.manager, "exitGame", this.manager.extraParams);
        }

        this.callback.onExitGameSuccess();
    }

    public void onInitFail(String message) {
        this.callback.onInitFail(message);
    }

    public void onInitSuccess() {
        this.callback.onInitSuccess();
    }

    public void onLoginFail(String message) {
        this.callback.onLoginFail(message);
    }

    public void onLoginSuccess(Bundle bundle) {
        this.callback.onLoginSuccess(bundle);
    }

    public void onLogoutFail(String message) {
        this.callback.onLogoutFail(message);
    }

    public void onLogoutSuccess() {
        // Set here, cleared only by a successful switch below.
        this.manager.isLogout = true;
        this.callback.onLogoutSuccess();
    }

    public void onPayFail(String message) {
        this.callback.onPayFail(message);
    }

    public void onPaySuccess(Bundle bundle) {
        this.callback.onPaySuccess(bundle);
    }

    public void onUserSwitchFail(String message) {
        // While logged out, switch failures reach the game as login failures.
        if(this.manager.isLogout) {
            this.callback.onLoginFail(message);
        }
        else {
            this.callback.onUserSwitchFail(message);
        }
    }

    public void onUserSwitchSuccess(Bundle bundle) {
        if(this.manager.isLogout) {
            this.manager.isLogout = false;
            this.callback.onLoginSuccess(bundle);
        }
        else {
            this.callback.onUserSwitchSuccess(bundle);
        }
    }
}
