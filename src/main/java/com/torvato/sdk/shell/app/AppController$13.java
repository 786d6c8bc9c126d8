package com.torvato.sdk.shell.app;

import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback2;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * Chain: token, then fetchToken, then fetchAuthInfo. It saves auth, adult, age and guard under
 * userId, then succeeds right away or asks for a guard.
 */
class AppController$13 implements HttpCallBack {
    final AppController appController;
    final String userId;
    final ResultCallback callback;

    AppController$13(AppController appController, String str, ResultCallback resultCallback) {
        this.appController = appController;
        this.userId = str;
        this.callback = resultCallback;
    }

    /**
     * The first onFail of any stage goes to the callback with only its reason string, and the int
     * code is dropped.
     */
    public void onSuccess(String token) {
        AppController
                .getApi(this.appController)
                .fetchToken(token, new HttpCallBack() {
                    public void onSuccess(String token) {
                        AppController
                                .getApi(AppController$13.this.appController)
                                .fetchAuthInfo(token, new ResultCallback2() {
                                    public void onSuccess(Bundle bundle) {
                                        // A key missing from the bundle reads as false or 0, so it
                                        // is stored as not authenticated, not adult, age 0 and no
                                        // guard.
                                        boolean hasNameAuth = bundle.getBoolean("hasNameAuth");
                                        boolean isAdult = bundle.getBoolean("isAdult");
                                        int age = bundle.getInt("age");
                                        boolean hasGuard = bundle.getBoolean("hasGuard");
                                        // All four values are written before branching, so both
                                        // the success path and the guard path see the fresh state.
                                        SdkPrefs
                                                .setUserAuth(
                                                        AppController.getContext(AppController$13.this.appController),
                                                        AppController$13.this.userId,
                                                        hasNameAuth
                                                );
                                        SdkPrefs
                                                .setUserAdult(
                                                        AppController.getContext(AppController$13.this.appController),
                                                        AppController$13.this.userId,
                                                        isAdult
                                                );
                                        SdkPrefs
                                                .setUserAge(
                                                        AppController.getContext(AppController$13.this.appController),
                                                        AppController$13.this.userId,
                                                        age
                                                );
                                        SdkPrefs
                                                .setUserGuard(
                                                        AppController.getContext(AppController$13.this.appController),
                                                        AppController$13.this.userId,
                                                        hasGuard
                                                );
                                        // A user who has name authentication skips the guard step
                                        // entirely.
                                        if (hasNameAuth) {
                                            AppController$13.this.callback.onSuccess();
                                        } else {
                                            // The false argument is passed as it stands to
                                            // requestGuard. Its result is forwarded unchanged to
                                            // the original callback.
                                            AppController$13.this.appController
                                                    .requestGuard(
                                                            AppController.getContext(AppController$13.this.appController),
                                                            false,
                                                            new ResultCallback() {
                                                                public void onSuccess() {
                                                                    AppController$13.this.callback.onSuccess();
                                                                }

                                                                public void onFail(String message) {
                                                                    AppController$13.this.callback.onFail(message);
                                                                }
                                                            }
                                                    );
                                        }
                                    }

                                    public void onFail(String message) {
                                        AppController$13.this.callback.onFail(message);
                                    }
                                });
                    }

                    public void onFail(int i, String reason) {
                        AppController$13.this.callback.onFail(reason);
                    }
                });
    }

    public void onFail(int i, String reason) {
        this.callback.onFail(reason);
    }
}
