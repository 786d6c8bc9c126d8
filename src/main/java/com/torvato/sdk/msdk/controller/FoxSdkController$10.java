package com.torvato.sdk.msdk.controller;

import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Runs two processing steps in sequence after a successful request; any failure is shown to the
 * user and stops the chain.
 */
class FoxSdkController$10 implements HttpCallBack {
    final FoxSdkController controller;
    /**
     * Passed unchanged as the payload of handler message 0.
     */
    final boolean enabled;
    
    FoxSdkController$10(FoxSdkController controller, boolean z) {
        this.controller = controller;
        this.enabled = z;
    }
    
    @Override
    public void onFail(int code, String msg) {
        // A failed first request is both logged and shown, while failures in the later steps are
        // only shown.
        FoxSdkController.logRequestError(this.controller, msg);
        FoxSdkController.showError(this.controller, msg);
    }
    
    @Override
    public void onSuccess(String result) {
        // Two chained requests; on success the handler is notified after a short delay
        FoxSdkController.getHttpApi(this.controller).processResult(result, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
                FoxSdkController.showError(FoxSdkController$10.this.controller, msg);
            }
            
            @Override
            public void onSuccess(String nextResult) {
                FoxSdkController.getHttpApi(FoxSdkController$10.this.controller).processNextResult(nextResult, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        FoxSdkController.showError(FoxSdkController$10.this.controller, msg);
                    }
                    
                    @Override
                    public void onSuccess(String msg) {
                        // Message what=0 carries the enabled flag boxed as a Boolean and is
                        // delivered 200 ms later.
                        FoxSdkController$10.this.controller.handler.sendMessageDelayed(FoxSdkController$10.this.controller.handler.obtainMessage(0, Boolean.valueOf(FoxSdkController$10.this.enabled)), 200);
                    }
                });
            }
        });
    }
}
