/*
 * Adapts an HTTP callback to the controller: success and failure both hand their string to
 * FoxSdkController.handleResponse, so one handler receives either outcome.
 */
package com.torvato.sdk.m.controller;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.msdk.controller.FoxSdkController;

class ControllerCallback implements HttpCallBack {
    final FoxSdkController controller;

    ControllerCallback(FoxSdkController controller) {
        this.controller = controller;
    }

    /**
     * The numeric code is dropped, and only the message reaches the shared handler.
     */
    public void onFail(int code, String message) {
        FoxSdkController.handleResponse(this.controller, message);
    }

    public void onSuccess(String response) {
        FoxSdkController.handleResponse(this.controller, response);
    }
}
