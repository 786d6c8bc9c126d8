/*
 * Callbacks to the game, one per SDK outcome. Login delivers an SDKUser, and the others deliver a
 * code or a flag.
 */
package com.yx.gather;

/**
 * SDK 回调给游戏
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onExitResult(boolean isExit);

    void onLoginResult(SDKUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);
}
