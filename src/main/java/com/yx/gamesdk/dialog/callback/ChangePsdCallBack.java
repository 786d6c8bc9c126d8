/*
 * Declares a single callback for reporting that a password change has succeeded.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 密码修改成功回调
 */
public interface ChangePsdCallBack {
	void changePsdSucceed();
}
