package com.torvato.sdk.m.controller;

import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Both success and failure go to handleResponse; on failure the error message is passed in place
 * of a response body.
 */
class ControllerCallback implements HttpCallBack {
    final MsdkController controller;

    ControllerCallback(MsdkController controller) {
        this.controller = controller;
    }

    public void onFail(int code, String message) {
        MsdkController.handleResponse(this.controller, message);
    }

    public void onSuccess(String response) {
        MsdkController.handleResponse(this.controller, response);
    }
}
