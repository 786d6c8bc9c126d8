/*
 * Phone-code login view that overrides the parent's success hook to close its host login dialog
 * once login succeeds.
 */
package com.yx.gamesdk.login;

import android.app.Activity;

import com.yx.gamesdk.dialog.LoginMobileBaseDialog;

/**
 * 手机验证码登录（腾讯登录的手机登录框），登录成功后关闭该框
 */
public class LoginByPhoneNunView_tencent extends LoginByPhoneNunView {

	private LoginMobileBaseDialog mLoginDialog;

	public LoginByPhoneNunView_tencent(Activity context, LoginMobileBaseDialog loginDialog) {
		super(context);
		mLoginDialog = loginDialog;
	}

	/**
	 * Uses the dialog passed to the constructor, which must not be null.
	 */
	@Override
	protected void loginSucceed() {
		mLoginDialog.dismiss();
	}
}
