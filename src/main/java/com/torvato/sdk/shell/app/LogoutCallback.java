/*
 * Handles the result of a logout: on success it shows a short toast and starts a user switch
 * through the activity's userManager, and on failure it only shows a toast.
 */
package com.torvato.sdk.shell.app;

import android.os.Bundle;
import android.widget.Toast;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

class LogoutCallback implements SdkResultCallback {
    final IFoxDemoActivity activity;

    LogoutCallback(IFoxDemoActivity iFoxDemoActivity) {
        this.activity = iFoxDemoActivity;
    }

    public void onSuccess(Bundle bundle) {
        Toast
                .makeText(this.activity, "注销成功，请重新发起登录操作.", Toast.LENGTH_SHORT)
                .show();
        // The switch runs only after a successful logout, and the new SwitchCallback is given this
        // callback.
        this.activity.userManager.userSwitch(this.activity, new SwitchCallback(this));
    }

    /**
     * A cancelled logout shows nothing and starts no switch.
     */
    public void onCancel(String message) {
    }

    public void onFail(String message) {
        Toast
                .makeText(this.activity, "注销失败，无需操作", Toast.LENGTH_SHORT)
                .show();
    }
}
