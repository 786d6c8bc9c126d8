package com.torvato.sdk.shell.app;

import android.content.Context;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * Pay gate: authenticated users go through verifyAccount before userPay, and others go straight to
 * userPay.
 */
class AppController$9 implements ResultCallback {
    final AppController appController;
    final Context context;
    final PayInfo payInfo;
    final SdkResultCallback callback;

    AppController$9(
            AppController appController,
            Context context,
            PayInfo payInfo,
            SdkResultCallback sdkResultCallback
    ) {
        this.appController = appController;
        this.context = context;
        this.payInfo = payInfo;
        this.callback = sdkResultCallback;
    }

    public void onSuccess() {
        // Reads the auth flag stored for the current user id in prefs.
        if (SdkPrefs.getUserAuth(this.context, SdkPrefs.getUserId(this.context))) {
            AppController.verifyAccount(this.appController, new ResultCallback() {
                public void onSuccess() {
                    AppController.getPayService(AppController$9.this.appController)
                            .userPay(
                                    AppController$9.this.context,
                                    AppController$9.this.payInfo,
                                    new SdkResultCallback() {
                                        // In every pay outcome the caller is notified first and
                                        // resetState runs afterwards.
                                        public void onSuccess(Bundle bundle) {
                                            AppController$9.this.callback.onSuccess(bundle);
                                            AppController$9.this.appController.resetState(AppController$9.this.context);
                                        }

                                        public void onFail(String message) {
                                            AppController$9.this.callback.onFail(message);
                                            AppController$9.this.appController.resetState(AppController$9.this.context);
                                        }

                                        public void onCancel(String message) {
                                            AppController$9.this.callback.onCancel(message);
                                            AppController$9.this.appController.resetState(AppController$9.this.context);
                                        }
                                    }
                            );
                }

                // If verifyAccount fails, the failure is reported, no payment starts and state is
                // reset.
                public void onFail(String s) {
                    AppController$9.this.callback.onFail(s);
                    AppController$9.this.appController.resetState(AppController$9.this.context);
                }
            });
        } else {
            // Unauthenticated users pay without verifyAccount, using the same notify-then-reset
            // order.
            AppController.getPayService(this.appController)
                    .userPay(this.context, this.payInfo, new SdkResultCallback() {
                        public void onSuccess(Bundle bundle) {
                            AppController$9.this.callback.onSuccess(bundle);
                            AppController$9.this.appController.resetState(AppController$9.this.context);
                        }

                        public void onFail(String message) {
                            AppController$9.this.callback.onFail(message);
                            AppController$9.this.appController.resetState(AppController$9.this.context);
                        }

                        public void onCancel(String message) {
                            AppController$9.this.callback.onCancel(message);
                            AppController$9.this.appController.resetState(AppController$9.this.context);
                        }
                    });
        }
    }

    /**
     * Failure of the preceding step is forwarded, then state is reset.
     */
    public void onFail(String message) {
        this.callback.onFail(message);
        this.appController.resetState(this.context);
    }
}
