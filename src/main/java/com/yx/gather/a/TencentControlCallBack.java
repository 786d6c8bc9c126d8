/*
 * Login hooks for a platform Activity: initQqAndQxLogin prepares login, doWXLogin starts it,
 * toGetWXOpenid takes a result string, and onQQActivityResult receives activity results.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ / 微信登录
 */
public interface TencentControlCallBack {
    void initQqAndQxLogin(Activity context);

    void doWXLogin(Activity activity);

    void toGetWXOpenid(String results);

    void onQQActivityResult(int requestCode, int resultCode, Intent data);
}
