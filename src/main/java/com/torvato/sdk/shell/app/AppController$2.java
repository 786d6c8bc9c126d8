package com.torvato.sdk.shell.app;

import android.os.Bundle;
import android.view.View;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback2;
import com.torvato.sdk.framework.view.dialog.DialogBuilder;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * Chain: fetchToken, then fetchPayLimit, then comparing the returned amount with the locally
 * stored pay limit.
 */
class AppController$2 implements HttpCallBack {
    final AppController appController;
    final ResultCallback callback;

    AppController$2(AppController appController, ResultCallback resultCallback) {
        this.appController = appController;
        this.callback = resultCallback;
    }

    public void onSuccess(String token) {
        AppController
                .getApi(this.appController)
                .fetchToken(token, new HttpCallBack() {
                    public void onSuccess(String token) {
                        AppController
                                .getApi(AppController$2.this.appController)
                                .fetchPayLimit(token, new ResultCallback2() {
                                    public void onSuccess(Bundle bundle) {
                                        // A missing "amount" reads as 0.
                                        int amount = bundle.getInt("amount");
                                        int payLimit = SdkPrefs.getPayLimit(AppController.getContext(AppController$2.this.appController));
                                        // Only an amount strictly above the limit shows the
                                        // dialog. For example, amount 500 with limit 400 shows it,
                                        // and 400 with 400 does not. When the dialog is not shown,
                                        // the callback succeeds at once.
                                        if (amount > payLimit) {
                                            DialogBuilder dialogBuilder = new DialogBuilder(AppController.getContext(AppController$2.this.appController));
                                            dialogBuilder.setTitle("温馨提示");
                                            dialogBuilder.setMessage("您未满18岁，请谨慎消费!");
                                            dialogBuilder.setPositiveButton("确定", new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    // Success is reported only after the user taps the
                                                    // button.
                                                    AppController$2.this.callback.onSuccess();
                                                }
                                            });
                                            // Back and outside taps are disabled, so tapping the
                                            // button is the only way to close the dialog and
                                            // continue.
                                            dialogBuilder.setCancelable(false);
                                            dialogBuilder.setCanceledOnTouchOutside(false);
                                            dialogBuilder.show();
                                        } else {
                                            AppController$2.this.callback.onSuccess();
                                        }
                                    }

                                    public void onFail(String message) {
                                        AppController$2.this.callback.onFail(message);
                                    }
                                });
                    }

                    // Failure of either network stage forwards only the reason, and the int code
                    // is dropped.
                    public void onFail(int i, String reason) {
                        AppController$2.this.callback.onFail(reason);
                    }
                });
    }

    public void onFail(int i, String reason) {
        this.callback.onFail(reason);
    }
}
