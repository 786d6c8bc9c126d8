/*
 * Phone-code login view for the channel login box that adds nothing to its parent class.
 */
package com.yx.gamesdk.login;

import android.app.Activity;

/**
 * 手机验证码登录（渠道登录框）
 */
public class LoginByPhoneNunView_qudao extends LoginByPhoneNunView {

	public LoginByPhoneNunView_qudao(Activity context) {
		super(context);
	}
}
