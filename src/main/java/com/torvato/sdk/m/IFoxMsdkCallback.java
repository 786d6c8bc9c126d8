/*
 * Through this interface the SDK reports init, login, logout, pay, account-switch and exit results
 * to the game. Each operation has one success method and one failure method.
 */
package com.torvato.sdk.m;

import android.os.Bundle;

/**
 * 描述：SDK对游戏的结果回调
 * 登录、切换的Bundle带"token"、"cch_data"；取消时的消息固定为"login_cancel"、"switch_cancel"、"pay_cancel"
 */
public interface IFoxMsdkCallback {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onLogoutSuccess();

    void onLogoutFail(String msg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onExitGameSuccess();

    /**
     * Unlike the other failure methods, this one carries no message.
     */
    void onExitGameFail();
}
