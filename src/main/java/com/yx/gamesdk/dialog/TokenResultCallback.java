/*
 * Receives an SDK token result: on success it closes the given login dialog, and on failure it
 * logs an error and leaves the dialog open.
 */
package com.yx.gamesdk.dialog;

import android.util.Log;

import com.yx.gather.SDK;

class TokenResultCallback implements SDK.GetToketResultCallBack {
    final LoginDialog_tencent dialog;

    TokenResultCallback(LoginDialog_tencent loginDialog) {
        this.dialog = loginDialog;
    }

    public void getTokenResult(boolean returnCode) {
        if (returnCode) {
            this.dialog.dismissAllowingStateLoss();
        } else {
            Log.e("yx", "get token fail");
        }
    }
}
