/*
 * Reports the result of an account switch to the user with one short toast each for success,
 * failure and cancel. It keeps no state beyond the LogoutCallback whose activity the toasts are
 * shown on.
 */
package com.torvato.sdk.shell.app;

import android.os.Bundle;
import android.widget.Toast;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * 注销后重新登录（切换账号）的结果：提示结果。
 */
class SwitchCallback implements SdkResultCallback {
    final LogoutCallback logoutCallback;

    SwitchCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void onSuccess(Bundle bundle) {
        Toast.makeText(this.logoutCallback.activity, "切换账号成功", Toast.LENGTH_SHORT).show();
    }

    public void onFail(String message) {
        Toast.makeText(this.logoutCallback.activity, "切换账号失败:" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The cancel message is ignored; only a fixed text is shown.
     */
    public void onCancel(String message) {
        Toast.makeText(this.logoutCallback.activity, "取消切换账号", Toast.LENGTH_SHORT).show();
    }
}
