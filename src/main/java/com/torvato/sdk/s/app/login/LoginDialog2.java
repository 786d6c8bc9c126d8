package com.torvato.sdk.s.app.login;

import android.content.Context;

/**
 * 不带回调的登录弹窗。
 */
public class LoginDialog2 extends AccountSwitchDialog {
   public LoginDialog2(Context context) {
      super(context, null);
   }
}
