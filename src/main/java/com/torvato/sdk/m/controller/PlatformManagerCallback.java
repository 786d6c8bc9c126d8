/*
 * Wraps a game-supplied IFoxMsdkCallback and forwards each event to it unchanged, with two
 * additions. After a successful exit, it sends an exitGame event when the manager's extraParams
 * are set. It also uses the manager's isLogout flag so that a user switch following a logout
 * reaches the game as a login. onLogoutSuccess sets the flag, onUserSwitchSuccess clears it, and
 * onUserSwitchFail leaves it set.
 */
package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.IFoxMsdkCallback;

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
        // Without extra parameters the event is skipped, but the wrapped callback is still told.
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
        // The flag is set before forwarding, so the next user-switch result is treated as a login.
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
        // After a logout, a failed switch is reported as a failed login, and isLogout stays true.
        if(this.manager.isLogout) {
            this.callback.onLoginFail(message);
        }
        else {
            this.callback.onUserSwitchFail(message);
        }
    }

    public void onUserSwitchSuccess(Bundle bundle) {
        // Example: a logout sets isLogout, then a switch succeeds; the game gets onLoginSuccess,
        // and the reset flag makes later switches report as switches.
        if(this.manager.isLogout) {
            this.manager.isLogout = false;
            this.callback.onLoginSuccess(bundle);
        }
        else {
            this.callback.onUserSwitchSuccess(bundle);
        }
    }
}
