package com.torvato.sdk.msdk.controller;

import android.content.Context;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.m.utils.MViewUtil;

/**
 * Exit flow, using the proxy's own exit when one exists and otherwise the default exit dialog.
 */
class FoxSdkController$21 implements Runnable {
    final FoxSdkController controller;
    final Context context;
    
    FoxSdkController$21(FoxSdkController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }
    
    @Override
    public void run() {
        // A null proxy means no platform exit is available, so the fallback dialog is shown.
        if (FoxSdkController.getSdkProxy(this.controller) != null) {
            FoxSdkController.getSdkProxy(this.controller).doExitGame(this.context);
        } else {
            MViewUtil.showAndroidExit(this.context, new ResultCallback() {
                @Override
                public void onFail(String msg) {
                    FoxSdkController.getCallback(FoxSdkController$21.this.controller).onExitGameFail();
                }
                
                @Override
                public void onSuccess() {
                    FoxSdkController.getCallback(FoxSdkController$21.this.controller).onExitGameSuccess();
                }
            });
        }
    }
}
