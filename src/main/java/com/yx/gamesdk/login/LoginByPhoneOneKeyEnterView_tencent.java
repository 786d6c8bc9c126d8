/*
 * One-tap login view for the phone login dialog. It re-shows the back entry, which closes the
 * dialog and restarts login through LoginControl.tencentLogin. It also closes the dialog when
 * login succeeds.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.view.View;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.LoginMobileBaseDialog;

/**
 * 一键登录（腾讯登录的手机登录框）：登录成功后关闭该框，"返回"回到腾讯登录框
 */
public class LoginByPhoneOneKeyEnterView_tencent extends LoginByPhoneOneKeyEnterView_qudao {

	private LoginMobileBaseDialog mLoginDialog;

	public LoginByPhoneOneKeyEnterView_tencent(Activity context, LoginMobileBaseDialog loginDialog) {
		super(context);
		mLoginDialog = loginDialog;
		// The parent hides this entry; this subclass shows it again and gives it a click handler.
		mBackToLoginType.setVisibility(View.VISIBLE);
		mBackToLoginType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginDialog.dismiss();
				LoginControl.getInstance().tencentLogin(mActivity, "3");
			}
		});
	}

	@Override
	protected void loginSucceed() {
		mLoginDialog.dismiss();
	}
}
