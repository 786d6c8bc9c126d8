package com.torvato.sdk.shell.app;

import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback2;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * Same chain as AppController$13: fetchToken, then fetchAuthInfo, then storing auth, adult, age
 * and guard for userId, then an optional guard request.
 */
class AppController$14 implements HttpCallBack {
    final AppController appController;
    final String userId;
    final ResultCallback callback;

    AppController$14(AppController appController, String str, ResultCallback resultCallback) {
        this.appController = appController;
        this.userId = str;
        this.callback = resultCallback;
    }

    /**
     * Each stage's onFail reports only the reason string to the callback, and the numeric code is
     * ignored.
     */
    public void onSuccess(String token) {
        AppController
                .getApi(this.appController)
                .fetchToken(token, new HttpCallBack() {
                    public void onSuccess(String token) {
                        AppController
                                .getApi(AppController$14.this.appController)
                                .fetchAuthInfo(token, new ResultCallback2() {
                                    public void onSuccess(Bundle bundle) {
                                        // If a key is absent, getBoolean and getInt return false
                                        // and 0. These defaults are then saved as the user's
                                        // state.
                                        boolean hasNameAuth = bundle.getBoolean("hasNameAuth");
                                        boolean isAdult = bundle.getBoolean("isAdult");
                                        int age = bundle.getInt("age");
                                        boolean hasGuard = bundle.getBoolean("hasGuard");
                                        // The four prefs writes all happen before the branch below
                                        // reads hasNameAuth.
                                        SdkPrefs
                                                .setUserAuth(
                                                        AppController.getContext(AppController$14.this.appController),
                                                        AppController$14.this.userId,
                                                        hasNameAuth
                                                );
                                        SdkPrefs
                                                .setUserAdult(
                                                        AppController.getContext(AppController$14.this.appController),
                                                        AppController$14.this.userId,
                                                        isAdult
                                                );
                                        SdkPrefs
                                                .setUserAge(
                                                        AppController.getContext(AppController$14.this.appController),
                                                        AppController$14.this.userId,
                                                        age
                                                );
                                        SdkPrefs
                                                .setUserGuard(
                                                        AppController.getContext(AppController$14.this.appController),
                                                        AppController$14.this.userId,
                                                        hasGuard
                                                );
                                        // Name-authenticated users succeed at once. The others
                                        // must pass requestGuard before the callback fires.
                                        if (hasNameAuth) {
                                            AppController$14.this.callback.onSuccess();
                                        } else {
                                            // Success and failure from requestGuard are relayed
                                            // directly. The false flag is passed through as it
                                            // stands.
                                            AppController$14.this.appController
                                                    .requestGuard(
                                                            AppController.getContext(AppController$14.this.appController),
                                                            false,
                                                            new ResultCallback() {
                                                                public void onSuccess() {
                                                                    AppController$14.this.callback.onSuccess();
                                                                }

                                                                public void onFail(String message) {
                                                                    AppController$14.this.callback.onFail(message);
                                                                }
                                                            }
                                                    );
                                        }
                                    }

                                    public void onFail(String message) {
                                        AppController$14.this.callback.onFail(message);
                                    }
                                });
                    }

                    public void onFail(int i, String reason) {
                        AppController$14.this.callback.onFail(reason);
                    }
                });
    }

    public void onFail(int i, String reason) {
        this.callback.onFail(reason);
    }
}
