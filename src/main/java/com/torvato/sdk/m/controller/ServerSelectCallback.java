/*
 * Calls the platform's serverSelect with the stored params once the preceding MsdkCallback step
 * succeeds.
 */
package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.msdk.controller.FoxSdkController;

import java.util.HashMap;

class ServerSelectCallback implements MsdkCallback {
    final FoxSdkController controller;
    final HashMap params;

    ServerSelectCallback(FoxSdkController controller, HashMap params) {
        this.controller = controller;
        this.params = params;
    }

    /**
     * A failure is ignored, so serverSelect is skipped without any report.
     */
    public void onFail(String message) {
    }

    public void onSuccess(Bundle bundle) {
        this.controller.platformApi.serverSelect(this.params);
    }
}
