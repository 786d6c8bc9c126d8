/*
 * Three-way login result callback: a bundle on success, a message on failure, or onSwitch.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 描述：M服务器登录结果回调，onSwitch表示登录已转交自营SDK
 */
public interface MLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitch();
}
