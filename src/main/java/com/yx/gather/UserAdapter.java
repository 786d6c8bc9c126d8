/*
 * Base class for user plugins. Every method does nothing and isSupportMethod answers false, so a
 * subclass that overrides nothing ignores all calls and supports no methods.
 */
package com.yx.gather;

/**
 * 用户插件的基类，渠道只需重写用到的方法
 */
public abstract class UserAdapter {

    public void login() {
    }

    public void logout() {
    }

    public void exit() {
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public void startGameCenter(String result) {
    }

    public void submitExtraData(UserExtraData data) {
    }
}
