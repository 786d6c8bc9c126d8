package com.torvato.sdk.m.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.JsonUtils;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.MResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login response: shows an optional server dialog, then ends in a switch, a direct
 * success, or an app-active check.
 */
class PlatformManager$13 implements HttpCallBack {
    final PlatformManager manager;
    final MLoginCallback callback;

    PlatformManager$13(PlatformManager manager, MLoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onFail(int code, String message) {
        this.callback.onFail(message);
    }

    public void onSuccess(String response) {
        PlatformManager.getApi(this.manager).parseLoginResult(response, new MsdkCallback() {
            public void onFail(String message) {
                PlatformManager$13.this.callback.onFail(message);
            }

            public void onSuccess(Bundle result) {
                String value = result.getString("dialog");
                // The dialog is shown independently of the login outcome and does not block it.
                if(!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject dialogJson = new JSONObject(value);
                        String targetUrl = JsonUtils.getString(dialogJson, "target_url");
                        // Only "2" makes the dialog ignore touch and back; any other value,
                        // including missing, lets them close it.
                        boolean touchBackClose = !"2".equals(JsonUtils.getString(dialogJson, "touch_back_close"));

                        WebUtils.showWebDialog(PlatformManager$13.this.manager.context, targetUrl, touchBackClose, true, null);
                    }
                    catch(JSONException e) {
                        e.printStackTrace();
                    }
                }

                value = result.getString("type");
                // "new" hands login over to userLoginS and reports onSwitch instead of onSuccess;
                // no token is returned.
                if("new".equals(value)) {
                    PlatformManager$13.this.manager.userLoginS(PlatformManager$13.this.manager.context);
                    PlatformManager$13.this.callback.onSwitch();
                    return;
                }

                Bundle loginData = new Bundle();
                value = result.getString("token");
                loginData.putString("token", value);
                value = result.getString("cch_data");
                loginData.putString("cch_data", value);
                value = result.getString("app_active");
                // Without an app_active value success is reported at once; otherwise success waits
                // for checkAppActive.
                if(TextUtils.isEmpty(value)) {
                    PlatformManager$13.this.callback.onSuccess(loginData);
                    return;
                }

                PlatformManager.checkAppActive(PlatformManager$13.this.manager, value, new MResultCallback() {
                    public void onFail(String message) {
                        PlatformManager$13.this.callback.onFail(message);
                    }

                    public void onSuccess() {
                        PlatformManager$13.this.callback.onSuccess(loginData);
                    }
                });
            }
        });
    }
}
