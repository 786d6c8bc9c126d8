/*
 * Drives the account-and-password login page and hosts the switch page for remembered accounts
 * inside the same content frame. onInit creates the two API helpers and wires the login button,
 * which is skipped while isFastClick reports true. It also adds a LoginSwitchView that holds a
 * reference to this view. A login takes three steps: LoginApi posts the credentials,
 * ServerApi.parseResponse unwraps the envelope, and ServerApi.handleLoginResult stores the session
 * and reports to the callback given at construction.
 */
package com.torvato.sdk.s.app.login.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.s.core.api.LoginApi;
import com.torvato.sdk.s.core.api.ServerApi;
import com.torvato.sdk.s.core.view.BaseLoginView;

/**
 * 登录主页：账号密码登录表单，并承载已有账号的切换页（LoginSwitchView）。
 */
public class LoginMainView extends BaseLoginView {
   private View mainForm;
   private EditText accountInput;
   private EditText passwordInput;
   private Button loginButton;
   private LoginSwitchView switchView;
   private LoginApi loginApi;
   private ServerApi serverApi;
   private SdkResultCallback loginCallback;

   /**
    * The callback is kept for handleLoginResult and exposed through getLoginCallback, so the
    * hosting dialog can report a cancel through the same object.
    */
   public LoginMainView(Activity activity, String tag, SdkResultCallback callback) {
      super(activity, tag);
      this.loginCallback = callback;
   }

   @Override
   protected View createView() {
      return this.inflate(this.getResId("torvato_login_main", "layout"));
   }

   @Override
   protected void onInit() {
      super.onInit();
      this.loginApi = new LoginApi(this.getContext());
      this.serverApi = new ServerApi(this.getContext());
      this.mainForm = this.findView(this.getResId("login_main_form", "id"));
      this.accountInput = (EditText)this.findView(this.getResId("login_main_account", "id"));
      this.passwordInput = (EditText)this.findView(this.getResId("login_main_password", "id"));
      this.loginButton = (Button)this.findView(this.getResId("login_main_enter", "id"));
      this.loginButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!LoginMainView.this.isFastClick()) {
               LoginMainView.this.login();
            }
         }
      });
      // The switch page's root joins the content frame and stays attached; showSwitchView and
      // showMainView only change which of it and the form is visible.
      this.switchView = new LoginSwitchView(this.getContext(), "login_switch", this);
      ((FrameLayout)this.findView(this.getResId("login_main_content", "id"))).addView(this.switchView.getRootView());
   }

   /**
    * Both fields are trimmed, and the user name is checked before the password, so only one tip
    * shows at a time. An empty user name wins even when the password is also empty.
    */
   private void login() {
      String userName = this.accountInput.getText().toString().trim();
      final String password = this.passwordInput.getText().toString().trim();
      if (TextUtils.isEmpty(userName)) {
         this.showTip(CommonUtil.getStringByName("torvato_tips_login_no_name", this.getContext()));
      } else if (TextUtils.isEmpty(password)) {
         this.showTip(CommonUtil.getStringByName("torvato_tips_login_no_password", this.getContext()));
      } else {
         // The button is disabled for the request so a second tap cannot start a parallel login,
         // and it is re-enabled only on the two failure paths.
         this.loginButton.setEnabled(false);
         this.loginApi.login(userName, password, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
               LoginMainView.this.loginButton.setEnabled(true);
               LoginMainView.this.showTip(msg);
            }

            @Override
            public void onSuccess(String result) {
               LoginMainView.this.serverApi.parseResponse(result, new HttpCallBack() {
                  @Override
                  public void onFail(int code, String msg) {
                     LoginMainView.this.loginButton.setEnabled(true);
                     LoginMainView.this.showTip(msg);
                  }

                  @Override
                  public void onSuccess(String result) {
                     // isSfz and isAuto are both passed as false, so handleLoginResult stores the
                     // typed password and saves it with the account record.
                     LoginMainView.this.serverApi.handleLoginResult(result, password, false, false, LoginMainView.this.loginCallback);
                  }
               });
            }
         }, true, "");
      }
   }

   /**
    * 先显示已有账号的切换页；没有账号时切换页会转回登录表单。
    */
   public void showSwitchView() {
      // The form is hidden before the switch page is shown and told via onShow, so the form never
      // shows under the switch page.
      this.mainForm.setVisibility(View.GONE);
      this.switchView.getRootView().setVisibility(View.VISIBLE);
      this.switchView.onShow();
   }

   public void showMainView() {
      this.switchView.getRootView().setVisibility(View.GONE);
      this.mainForm.setVisibility(View.VISIBLE);
   }

   public ServerApi getServerApi() {
      return this.serverApi;
   }

   public SdkResultCallback getLoginCallback() {
      return this.loginCallback;
   }
}
