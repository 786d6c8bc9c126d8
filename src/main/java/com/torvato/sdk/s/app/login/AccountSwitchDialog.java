/*
 * Hosts a LoginMainView in a styled dialog that opens on its switch page, and relays the login
 * view's result to the caller's callback. Success and failure dismiss the dialog before
 * forwarding, while a cancel reported by the view only forwards and leaves the dialog open.
 * Cancelling the dialog itself goes through the login view's callback, which is the wrapper built
 * here. The caller therefore sees onCancel with the localized cancel text.
 */
package com.torvato.sdk.s.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.s.app.login.home.LoginMainView;

/**
 * 登录/切换账号弹窗：承载登录页，登录结果交给回调；取消弹窗即取消登录。
 */
public class AccountSwitchDialog extends Dialog {
   private Context context;
   private SdkResultCallback callback;
   private LoginMainView mainView;

   public AccountSwitchDialog(Context context, SdkResultCallback callback) {
      super(context, CommonUtil.getResourcesID("torvato_s_dialog", "style", context));
      this.context = context;
      this.callback = callback;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The stored context is cast to Activity, so this dialog must be constructed with an
      // Activity, or onCreate throws.
      this.mainView = new LoginMainView((Activity)this.context, "login_main", new SdkResultCallback() {
         @Override
         public void onSuccess(Bundle data) {
            AccountSwitchDialog.this.dismiss();
            if (AccountSwitchDialog.this.callback != null) {
               AccountSwitchDialog.this.callback.onSuccess(data);
            }
         }

         @Override
         public void onFail(String msg) {
            AccountSwitchDialog.this.dismiss();
            if (AccountSwitchDialog.this.callback != null) {
               AccountSwitchDialog.this.callback.onFail(msg);
            }
         }

         @Override
         public void onCancel(String msg) {
            if (AccountSwitchDialog.this.callback != null) {
               AccountSwitchDialog.this.callback.onCancel(msg);
            }
         }
      });
      this.setContentView(this.mainView.getRootView());
      this.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            AccountSwitchDialog.this.mainView.getLoginCallback().onCancel(CommonUtil.getStringByName("torvato_tips_login_cancel", AccountSwitchDialog.this.context));
         }
      });
      this.mainView.showSwitchView();
   }
}
