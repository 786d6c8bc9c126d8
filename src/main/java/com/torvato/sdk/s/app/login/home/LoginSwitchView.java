/*
 * Shows a returning-account login screen. On its first display it fills the input with the
 * remembered account or the most recent stored account. The enter button then logs in either with
 * a kept password or with a signed password stored for each account. The fields userName,
 * userVname and userPassword are shared state: fillAccount and the account dropdown write them,
 * and the enter click reads them to choose the login path. Each login path takes two server steps,
 * a login call and then parseResponse and handleLoginResult on loginMain's server API, and each
 * failure turns the enter button back on and shows the message.
 */
package com.torvato.sdk.s.app.login.home;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvato.sdk.framework.account.AccountRecord;
import com.torvato.sdk.framework.account.AccountStore;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.s.app.login.adapter.AccountAdapter;
import com.torvato.sdk.s.core.api.LoginApi;
import com.torvato.sdk.s.core.prefs.SdkPrefs;
import com.torvato.sdk.s.core.util.SdkLog;
import com.torvato.sdk.s.core.view.BaseLoginView;

import java.util.ArrayList;
import java.util.List;

public class LoginSwitchView extends BaseLoginView {
   private RelativeLayout rootLayout;
   private ImageView logoView;
   private ImageView accountSwitchView;
   private RelativeLayout inputLayout;
   private EditText phoneInput;
   private Button enterButton;
   private TextView tipView;

   /**
    * Accounts read from AccountStore, loaded by fillAccount and again when the dropdown is built;
    * the dropdown's item handler indexes it by row position.
    */
   private List<AccountRecord> accountList;
   /**
    * Built on the first switch-icon click and reused after that, so later clicks show the list as
    * it was read at that time.
    */
   private PopupWindow accountPopup;
   /**
    * Parent screen: the back click and fillAccount call showMainView on it, and both login paths
    * use its server API and login callback, so they need it non-null.
    */
   private LoginMainView loginMain;
   private AccountAdapter accountAdapter;
   private LoginApi loginApi;

   /**
    * Never read or written.
    */
   private boolean pendingLogin = false;
   /**
    * Makes fillAccount run only on the first onShow; fillAccount clears it itself.
    */
   private boolean firstShow = true;

   /**
    * Login state chosen by fillAccount or the dropdown and read by the enter click; an empty
    * password sends the click to the stored signed-password path.
    */
   private String userPassword = "";
   private String userName = "";
   private String userVname = "";

   public LoginSwitchView(Activity activity, String tag, LoginMainView loginMain) {
      super(activity, tag);
      this.loginMain = loginMain;
   }

   @Override
   protected View createView() {
      return this.inflate(this.getResId("torvato_login_switch", "layout"));
   }

   @Override
   protected void onInit() {
      super.onInit();
      this.initViews();
      this.loginApi = new LoginApi(this.getContext());
   }

   private void initViews() {
      this.tipView = (TextView)this.findView(this.getResId("torvato_login_home_second_tv", "id"));
      this.logoView = (ImageView)this.findView(this.getResId("login_home_second_logo", "id"));
      this.accountSwitchView = (ImageView)this.findView(this.getResId("login_home_second_select_account", "id"));
      this.phoneInput = (EditText)this.findView(this.getResId("login_home_second_loginphnumber", "id"));
      this.enterButton = (Button)this.findView(this.getResId("login_home_second_enterGame", "id"));
      this.rootLayout = (RelativeLayout)this.findView(this.getResId("login_home_second_rl", "id"));
      this.inputLayout = (RelativeLayout)this.findView(this.getResId("login_home_second_input", "id"));
      // The logo loads from the stored URL only when the prefs enable it; otherwise it is removed
      // from the layout.
      if (SdkPrefs.isLoginLogoDisplay(this.getContext())) {
         String logoUrl = SdkPrefs.getLoginLogoUrl(this.getContext());
         this.loadImage(this.logoView, logoUrl);
      } else {
         this.logoView.setVisibility(View.GONE);
      }

      // The logo gets its own empty listener, so taps on it do nothing.
      this.logoView.setOnClickListener(new LoginSwitchView.NoopClickListener());
      this.enterButton.setOnClickListener(new LoginSwitchView.LoginClickListener());
      this.rootLayout.setOnClickListener(new LoginSwitchView.BackClickListener());
      this.accountSwitchView.setOnClickListener(new LoginSwitchView.AccountPopupClickListener());
   }

   @Override
   public void onShow() {
      super.onShow();
      // On the first show the event is reported only when fillAccount found an account to fill;
      // with no account it may hand over to the main view and skip the report. Every later show
      // reports it.
      if (this.firstShow) {
         if (this.fillAccount()) {
            this.loginApi.reportEvent("login_show_switch");
         }
      } else {
         this.loginApi.reportEvent("login_show_switch");
      }

   }

   private boolean fillAccount() {
      // Cleared first, so a later onShow skips this even when no account is found.
      this.firstShow = false;
      boolean doLogin = false;
      this.userVname = SdkPrefs.getUserVname(this.getContext());
      this.userName = SdkPrefs.getUserName(this.getContext());
      this.userPassword = SdkPrefs.getUserPassword(this.getContext());
      // A user name remembered in prefs wins; the stored account list is read only when that name
      // is empty.
      if (this.userName.equals("")) {
         this.accountList = (new AccountStore(this.getContext())).getAccounts(this.getContext());
         if (this.accountList != null && this.accountList.size() != 0) {
            if (this.accountList.size() > 0) {
               // The last stored account is used: with three accounts, index 3 - 1 = 2 supplies
               // the name, vname and password.
               this.userName = this.accountList.get(this.accountList.size() - 1).getUserName();
               this.userVname = this.accountList.get(this.accountList.size() - 1).getVname();
               this.userPassword = this.accountList.get(this.accountList.size() - 1).getPassword();
               // The input shows the vname, with the cursor placed after its last character.
               this.phoneInput.setText(this.userVname);
               this.phoneInput.setSelection(this.userVname.length());
               doLogin = true;
            }
         } else if (this.loginMain == null) {
            SdkLog.info("loginMain is null");
         } else {
            this.loginMain.showMainView();
         }
      } else {
         this.phoneInput.setText(this.userVname);
         this.phoneInput.setSelection(this.userVname.length());
         doLogin = true;
      }

      return doLogin;
   }

   public void loginByPassword(final String userName, final String password) {
      this.loginApi.login(userName, password, new HttpCallBack() {
         @Override
         public void onFail(int code, String msg) {
            LoginSwitchView.this.enterButton.setEnabled(true);
            LoginSwitchView.this.showTip(msg);
         }

         @Override
         public void onSuccess(String result) {
            // A transport success still passes through parseResponse, whose failure also
            // re-enables the button and shows the message; only its success reaches
            // handleLoginResult with the typed password.
            LoginSwitchView.this.loginMain.getServerApi().parseResponse(result, new HttpCallBack() {
               @Override
               public void onFail(int code, String msg) {
                  LoginSwitchView.this.showTip(msg);
                  LoginSwitchView.this.enterButton.setEnabled(true);
               }

               @Override
               public void onSuccess(String result) {
                  // The button is not turned back on here; what follows a successful login is left
                  // to handleLoginResult and the login callback.
                  LoginSwitchView.this.loginMain.getServerApi().handleLoginResult(result, password, false, false, LoginSwitchView.this.loginMain.getLoginCallback());
               }
            });
         }
      }, true, "");
   }

   /**
    * When no signed password is stored nothing is sent: the enter button, which the click handler
    * turned off, is turned on again and the password tip shows.
    */
   public void loginWithStoredPassword(final String userName, final String realName, String vname) {
      // the signed password is stored under the account's vname
      String signPassword = SdkPrefs.getStringData(this.getContext(), vname, "");
      if (!TextUtils.isEmpty(signPassword)) {
         // Token login sends the stored signed password instead of a plain one; its two steps
         // mirror loginByPassword.
         this.loginApi.tokenLogin(userName, realName, signPassword, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
               LoginSwitchView.this.enterButton.setEnabled(true);
               LoginSwitchView.this.showTip(msg);
            }

            @Override
            public void onSuccess(String result) {
               LoginSwitchView.this.loginMain.getServerApi().parseResponse(result, new HttpCallBack() {
                  @Override
                  public void onFail(int code, String msg) {
                     LoginSwitchView.this.enterButton.setEnabled(true);
                     LoginSwitchView.this.showTip(msg);
                  }

                  @Override
                  public void onSuccess(String result) {
                     // When the enter click leads here, userPassword is blank, because that click
                     // only takes this path when its trimmed value is empty; the result is handled
                     // with true where loginByPassword passes false.
                     LoginSwitchView.this.loginMain.getServerApi().handleLoginResult(result, LoginSwitchView.this.userPassword, true, false, LoginSwitchView.this.loginMain.getLoginCallback());
                  }
               });
            }
         }, true, "");
      } else {
         this.enterButton.setEnabled(true);
         this.showTip(CommonUtil.getStringByName("torvato_tips_login_no_password", this.getContext()));
      }

   }

   private void showAccountPopup() {
      // The account list is read again here; a null result becomes an empty list so the adapter
      // and the item handler have a list to index.
      this.accountList = (new AccountStore(this.getContext())).getAccounts(this.getContext());
      if (this.accountList == null) {
         this.accountList = new ArrayList<>();
      }

      ListView lv = new ListView(this.getContext());
      lv.setCacheColorHint(Color.WHITE);
      lv.setFocusable(false);
      lv.setDivider(null);
      // Choosing a row closes the popup, puts that account's vname in the input and copies its
      // password, user name and vname into the fields the enter click reads; with a stored
      // password the next click uses loginByPassword.
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (LoginSwitchView.this.accountPopup != null) {
               LoginSwitchView.this.accountPopup.dismiss();
            }
            LoginSwitchView.this.phoneInput.setText(LoginSwitchView.this.accountList.get(position).getVname());
            LoginSwitchView.this.userPassword = LoginSwitchView.this.accountList.get(position).getPassword();
            LoginSwitchView.this.userName = LoginSwitchView.this.accountList.get(position).getUserName();
            LoginSwitchView.this.userVname = LoginSwitchView.this.accountList.get(position).getVname();
         }
      });
      // Popup width matches the input row so the dropdown lines up under it.
      this.accountPopup = new PopupWindow(lv, this.inputLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
      // Focusable and outside-touchable together let a tap outside the dropdown close it.
      this.accountPopup.setFocusable(true);
      this.accountPopup.setOutsideTouchable(true);
      this.accountPopup.setBackgroundDrawable(this.getContext().getResources().getDrawable(this.getResId("torvato_sdk_listview_pop_bg", "drawable")));
      this.accountAdapter = new AccountAdapter(this.getContext(), this.accountList);
      lv.setAdapter(this.accountAdapter);
      this.accountAdapter.notifyDataSetChanged();
   }

   class NoopClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
      }
   }

   class AccountPopupClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         // Rapid repeat taps are ignored; otherwise each tap toggles the dropdown under the input
         // row.
         if (!LoginSwitchView.this.isFastClick()) {
            if (LoginSwitchView.this.accountPopup != null) {
               if (!LoginSwitchView.this.accountPopup.isShowing()) {
                  LoginSwitchView.this.accountPopup.showAsDropDown(LoginSwitchView.this.inputLayout);
               } else {
                  LoginSwitchView.this.accountPopup.dismiss();
               }
            } else {
               // First tap: the popup is built now and, being new and not yet showing, is shown at
               // once.
               LoginSwitchView.this.showAccountPopup();
               if (!LoginSwitchView.this.accountPopup.isShowing()) {
                  LoginSwitchView.this.accountPopup.showAsDropDown(LoginSwitchView.this.inputLayout);
               } else {
                  LoginSwitchView.this.accountPopup.dismiss();
               }
            }
         }

      }
   }

   class LoginClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         if (!LoginSwitchView.this.isFastClick()) {
            // The typed text, not the stored userName, is what loginByPassword sends; the stored
            // fields supply the password, vname and real name.
            String userName = LoginSwitchView.this.phoneInput.getText().toString().trim();
            String password = LoginSwitchView.this.userPassword.trim();
            String vname = LoginSwitchView.this.userVname.trim();
            String realName = LoginSwitchView.this.userName.trim();
            // An empty input only shows a tip and leaves the button enabled.
            if (TextUtils.isEmpty(userName)) {
               LoginSwitchView.this.showTip(CommonUtil.getStringByName("torvato_tips_login_no_name", LoginSwitchView.this.getContext()));
            } else {
               // Stays disabled until a failure path turns it back on.
               LoginSwitchView.this.enterButton.setEnabled(false);
               if (!TextUtils.isEmpty(password)) {
                  LoginSwitchView.this.loginByPassword(userName, password);
               } else {
                  // The account's user name goes as the first argument and the vname fills both
                  // the second and the third, so the signed password is looked up by vname.
                  LoginSwitchView.this.loginWithStoredPassword(realName, vname, vname);
               }
            }

         }
      }
   }

   class BackClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         LoginSwitchView.this.loginMain.showMainView();
      }
   }
}
