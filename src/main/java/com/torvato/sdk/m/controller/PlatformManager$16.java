package com.torvato.sdk.m.controller;

import android.content.DialogInterface;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.interfaces.MResultCallback;
import com.torvato.sdk.m.views.QqGroupDialog;

/**
 * Checks the group state and shows a join dialog when needed; the callback fires once the dialog
 * is dismissed.
 */
class PlatformManager$16 implements HttpCallBack {
    final PlatformManager manager;
    final String codeId;
    final String qqGroupKey;
    final String url;
    final MResultCallback callback;

    PlatformManager$16(PlatformManager manager, String codeId, String qqGroupKey, String url, MResultCallback callback) {
        this.manager = manager;
        this.codeId = codeId;
        this.qqGroupKey = qqGroupKey;
        this.url = url;
        this.callback = callback;
    }

    public void onFail(int code, String message) {
        this.callback.onFail(message);
    }

    public void onSuccess(String response) {
        PlatformManager.getApi(this.manager).checkResponse(response, new HttpCallBack() {
            public void onFail(int code, String message) {
                PlatformManager$16.this.callback.onFail(message);
            }

            public void onSuccess(String data) {
                PlatformManager.getApi(PlatformManager$16.this.manager).checkGroupState(data, new HttpCallBack() {
                    public void onFail(int code, String message) {
                        PlatformManager$16.this.callback.onFail(message);
                    }

                    public void onSuccess(String state) {
                        // Only state "0" shows the dialog; any other state succeeds at once.
                        if("0".equals(state)) {
                            QqGroupDialog dialog = new QqGroupDialog(PlatformManager$16.this.manager.context);
                            dialog.setGroupInfo(PlatformManager$16.this.codeId, PlatformManager$16.this.qqGroupKey, PlatformManager$16.this.url);
                            // Success is tied to dismissal so the caller resumes only after the
                            // user closes the dialog.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                public void onDismiss(DialogInterface dialogInterface) {
                                    PlatformManager$16.this.callback.onSuccess();
                                }
                            });
                            dialog.show();
                            return;
                        }

                        PlatformManager$16.this.callback.onSuccess();
                    }
                });
            }
        });
    }
}
