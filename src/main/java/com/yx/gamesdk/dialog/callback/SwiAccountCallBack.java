/*
 * Lets an auto-login box report either of its two outcomes to one listener.
 */
package com.yx.gamesdk.dialog.callback;

/**
 * 自动登录框回调：倒计时结束登录，或切换账号
 */
public interface SwiAccountCallBack {
	void timeOutLogin();

	void swiAccount();
}
