package com.torvato.sdk.msdk.controller;

import android.app.NotificationManager;
import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.views.DownloadDialog;

/**
 * Wraps the game's callback: it adds error reports, login state and listener notifications, then
 * forwards each event.
 */
class FoxSdkController$18 implements IFoxMsdkCallback {
    final FoxSdkController controller;
    final IFoxMsdkCallback callback;
    
    FoxSdkController$18(FoxSdkController controller, IFoxMsdkCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
    
    @Override
    public void onExitGameFail() {
        this.callback.onExitGameFail();
    }
    
    @Override
    public void onExitGameSuccess() {
        // Failures while cleaning up the notification must not block the exit callback.
        try {
            int notifyId = DownloadDialog.notifyId;
            FoxSdkController.logMessage(this.controller, "清除下载框");
            // Notification id is converted to a string key to look up whether a download was
            // started.
            boolean isDownLoad = MConfigManager.getUpdateStartState(FoxSdkController.getContext(this.controller), "" + notifyId);
            if (isDownLoad) {
                FoxSdkController.logMessage(this.controller, "开始下载，同时没有下载完成，需要取消通知栏");
                NotificationManager nm = (NotificationManager) FoxSdkController.getContext(this.controller).getSystemService("notification");
                nm.cancel(notifyId);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        boolean isLogin = FoxSdkController.isLoggedIn(this.controller);
        // The logout event is submitted when logged in, and exit success is reported whether
        // that call fails or succeeds.
        if (isLogin) {
            System.out.println("提交退出信息");
            FoxSdkController.getReportApi(this.controller).submitEvent("logout", new HttpCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    FoxSdkController$18.this.callback.onExitGameSuccess();
                }
                
                @Override
                public void onSuccess(String result) {
                    FoxSdkController$18.this.callback.onExitGameSuccess();
                }
            });
            return;
        }
        // Users who are not logged in get exit success immediately, with no event submitted.
        this.callback.onExitGameSuccess();
    }
    
    @Override
    public void onInitFail(String msg) {
        FoxSdkController.hideLoading(this.controller);
        this.controller.reportError("error_init", msg);
        this.callback.onInitFail(msg);
    }
    
    @Override
    public void onInitSuccess() {
        FoxSdkController.hideLoading(this.controller);
        this.callback.onInitSuccess();
        if (FoxSdkController.getGameListener(this.controller) != null) {
            FoxSdkController.getGameListener(this.controller).onInit(FoxSdkController.getContext(this.controller));
        }
    }
    
    @Override
    public void onLoginFail(String msg) {
        // User cancellation is not reported as an error but is still forwarded to the game.
        if (!"login_cancel".equals(msg)) {
            this.controller.reportError("error_login", msg);
        }
        this.callback.onLoginFail(msg);
    }
    
    @Override
    public void onLoginSuccess(Bundle bundle) {
        // Login state is set before the game callback so that code it runs sees the user as logged
        // in.
        FoxSdkController.setLoggedIn(this.controller, true);
        this.callback.onLoginSuccess(bundle);
        FoxSdkController.saveUserInfo(this.controller, bundle);
    }
    
    @Override
    public void onLogoutFail(String msg) {
        this.callback.onLogoutFail(msg);
    }
    
    @Override
    public void onLogoutSuccess() {
        this.callback.onLogoutSuccess();
    }
    
    @Override
    public void onPayFail(String msg) {
        // A cancelled payment is passed on without an error report.
        if (!"pay_cancel".equals(msg)) {
            this.controller.reportError("error_pay", msg);
        }
        this.callback.onPayFail(msg);
    }
    
    @Override
    public void onPaySuccess(Bundle bundle) {
        this.callback.onPaySuccess(bundle);
        // The game listener is optional; null skips the notification.
        if (FoxSdkController.getGameListener(this.controller) != null) {
            FoxSdkController.getGameListener(this.controller).onPayFinish(bundle);
        }
    }
    
    @Override
    public void onUserSwitchFail(String msg) {
        // A cancelled account switch is not reported as an error.
        if (!"switch_cancel".equals(msg)) {
            this.controller.reportError("error_switch", msg);
        }
        this.callback.onUserSwitchFail(msg);
    }
    
    @Override
    public void onUserSwitchSuccess(Bundle bundle) {
        // A switched account counts as logged in, the same as a normal login.
        FoxSdkController.setLoggedIn(this.controller, true);
        this.callback.onUserSwitchSuccess(bundle);
        FoxSdkController.saveUserInfo(this.controller, bundle);
    }
}
