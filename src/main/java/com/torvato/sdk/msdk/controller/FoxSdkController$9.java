package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Request whose outcome is only logged; neither success nor failure changes any state.
 */
class FoxSdkController$9 implements HttpCallBack {
    final FoxSdkController controller;
    
    FoxSdkController$9(FoxSdkController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onFail(int code, String msg) {
        FoxSdkController.logMessage(this.controller, msg);
    }
    
    @Override
    public void onSuccess(String msg) {
        FoxSdkController.logMessage(this.controller, msg);
    }
}
