/*
 * Calls the platform's roleCreate with the params stored at construction, but only after the
 * preceding MsdkCallback step reports success.
 */
package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.msdk.controller.FoxSdkController;

import java.util.HashMap;

public class RoleCreateCallback implements MsdkCallback {
    final FoxSdkController controller;
    final HashMap params;

    RoleCreateCallback(FoxSdkController controller, HashMap params) {
        this.controller = controller;
        this.params = params;
    }

    /**
     * Failures are dropped, so roleCreate is skipped with no notice to anyone.
     */
    public void onFail(String message) {
    }

    public void onSuccess(Bundle bundle) {
        this.controller.platformApi.roleCreate(this.params);
    }
}
