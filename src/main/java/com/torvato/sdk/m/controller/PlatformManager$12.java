package com.torvato.sdk.m.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.utils.WebUtils;
import com.torvato.sdk.s.core.config.SdkConfig;

import java.util.HashMap;

/**
 * Handles the order-creation response in three stages: checkResponse, parsePayResult, then either
 * web pay or the platform SDK pay. A failure at any stage ends in onPayFail.
 */
class PlatformManager$12 implements HttpCallBack {
    final PlatformManager manager;
    final HashMap params;

    PlatformManager$12(PlatformManager manager, HashMap params) {
        this.manager = manager;
        this.params = params;
    }

    public void onFail(int code, String message) {
        this.manager.callback.onPayFail(message);
    }

    public void onSuccess(String response) {
        PlatformManager.getApi(this.manager).checkResponse(response, new HttpCallBack() {
            public void onFail(int code, String message) {
                PlatformManager$12.this.manager.callback.onPayFail(message);
            }

            public void onSuccess(String data) {
                PlatformManager.getApi(PlatformManager$12.this.manager).parsePayResult(data, new MsdkCallback() {
                    public void onFail(String message) {
                        PlatformManager$12.this.manager.callback.onPayFail(message);
                    }

                    public void onSuccess(Bundle result) {
                        String orderNoM = result.getString("no");
                        String type = result.getString("type");
                        String cchData = result.getString("cch_data");
                        String url = result.getString("url");
                        // "new" selects web payment: the flag is stored, then a PayInfo is built
                        // from the caller's params plus the server order number.
                        if("new".equals(type)) {
                            MConfigManager.setIsNewPay(PlatformManager$12.this.manager.context, true);
                            PayInfo payInfo = new PayInfo();
                            // The casts assume every listed param is a String; a non-String value
                            // throws ClassCastException here.
                            payInfo.setMoney(((String)PlatformManager$12.this.params.get("money")));
                            payInfo.setOrderNo(((String)PlatformManager$12.this.params.get("order_no")));
                            payInfo.setOrderName(((String)PlatformManager$12.this.params.get("order_name")));
                            payInfo.setOrderExt(((String)PlatformManager$12.this.params.get("order_ext")));
                            payInfo.setRoleId(((String)PlatformManager$12.this.params.get("role_id")));
                            payInfo.setRoleName(((String)PlatformManager$12.this.params.get("role_name")));
                            payInfo.setRoleLevel(((String)PlatformManager$12.this.params.get("role_level")));
                            payInfo.setServerId(((String)PlatformManager$12.this.params.get("server_id")));
                            payInfo.setServerName(((String)PlatformManager$12.this.params.get("server_name")));
                            payInfo.setOrderNoM(orderNoM);
                            // The M-side ext is always sent empty on this path.
                            payInfo.setOrderExtM("");
                            // A missing or empty server url falls back to SdkConfig.payUrl.
                            String targetUrl = TextUtils.isEmpty(url) ? SdkConfig.payUrl : url;
                            WebUtils.startPay(PlatformManager$12.this.manager.context, targetUrl, payInfo, new SdkResultCallback() {
                                public void onCancel(String message) {
                                    // Web cancel is normalised to "pay_cancel" like the other pay
                                    // paths.
                                    PlatformManager$12.this.manager.callback.onPayFail("pay_cancel");
                                }

                                public void onFail(String message) {
                                    PlatformManager$12.this.manager.callback.onPayFail(message);
                                }

                                public void onSuccess(Bundle bundle) {
                                    PlatformManager$12.this.manager.callback.onPaySuccess(bundle);
                                }
                            });
                            // Return keeps the web path from also running the platform SDK pay
                            // below.
                            return;
                        }

                        // Any type other than "new", including null, uses the platform SDK pay and
                        // clears the new-pay flag.
                        MConfigManager.setIsNewPay(PlatformManager$12.this.manager.context, false);
                        // The server order number and channel data are added to the caller's
                        // params map itself, so they stay in it afterwards.
                        PlatformManager$12.this.params.put("order_no_m", orderNoM);
                        PlatformManager$12.this.params.put("order_cch_data", cchData);
                        PlatformManager$12.this.manager.platformSdk.mUserPay(PlatformManager$12.this.manager.context, PlatformManager$12.this.params);
                    }
                });
            }
        });
    }
}
