/*
 * Implements the SDK entry points for login, account switching, payment, exit and the floating
 * window. Network work goes through a LoginApi and a ServerApi that init creates, so init must run
 * before any login, pay or exit call that uses them. Login and switch both end in an
 * AccountSwitchDialog unless a stored token allows auto-login, and pay runs create order,
 * parseResponse and parsePayOrder before it opens a pay web dialog. Static flags for the switch
 * dialog, the pay dialog and float visibility are shared with the lifecycle methods. onResume
 * shows the floating window only when the user is logged in and neither dialog is up.
 */
package com.torvato.sdk.s.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.Logger;
import com.torvato.sdk.framework.utils.ToastUtil;
import com.torvato.sdk.s.app.exit.ExitDialog;
import com.torvato.sdk.s.app.exit.ExitDialogForSecond;
import com.torvato.sdk.s.app.floatwindow.FloatWindowHelper;
import com.torvato.sdk.s.app.floatwindow.FloatWindowManager;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.torvato.sdk.s.core.api.LoginApi;
import com.torvato.sdk.s.core.api.ServerApi;
import com.torvato.sdk.s.core.config.SdkConfig;
import com.torvato.sdk.s.core.data.SdkBootstrap;
import com.torvato.sdk.s.core.prefs.SdkPrefs;
import com.torvato.sdk.s.core.util.SdkLog;
import com.torvato.sdk.s.core.interfaces.SdkInterface;

import java.util.HashMap;
import java.util.List;

public class SdkManager implements SdkInterface {
   /**
    * Set while the switch dialog is up and cleared by its dismiss listener; onResume reads it.
    */
   public static boolean switchDialogShowing;
   public static boolean payDialogShowing;
   public static boolean floatVisible;
   /**
    * Static callbacks: userLogout notifies logoutCallback, and payCallback holds the callback of
    * the latest pay call.
    */
   public static SdkResultCallback logoutCallback;
   public static SdkResultCallback switchCallback;
   public static SdkResultCallback payCallback;
   /**
    * Set by the constructor and again by init; onPause and onResume cast it to Activity for the
    * float window.
    */
   public static Context appContext;
   /**
    * One-shot: the next switch dialog takes this value for both cancel settings, and then it goes
    * back to true.
    */
   public static boolean cancelable = true;
   private AccountSwitchDialog switchDialog;
   private AccountSwitchDialog loginDialog;
   private LoginApi apiClient;
   private ServerApi gameApi;

   public SdkManager(Context app) {
      appContext = app;
   }

   private boolean isLoggedIn() {
      // Logged in requires both a non-empty stored token and the valid-login flag.
      return !TextUtils.isEmpty(SdkPrefs.getUserToken(appContext)) && SdkPrefs.isLoginValid(appContext);
   }

   public void showLoginDialog(final Context context) {
      // Any login dialog still showing is closed before a new one replaces it.
      if (this.loginDialog != null && this.loginDialog.isShowing()) {
         this.loginDialog.dismiss();
      }

      this.loginDialog = null;
      // Built with a null callback; the back key can cancel it but a touch outside cannot, and
      // dismissing it brings back the floating window for a logged-in user.
      this.loginDialog = new AccountSwitchDialog(context, null);
      this.loginDialog.setCancelable(true);
      this.loginDialog.setCanceledOnTouchOutside(false);
      this.loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            SdkManager.this.showFloat(context);
         }
      });
      this.loginDialog.show();
   }

   public void showSwitchDialog(final Context context, SdkResultCallback callback) {
      if (this.switchDialog != null && this.switchDialog.isShowing()) {
         this.switchDialog.dismiss();
      }

      this.switchDialog = null;
      if (this.switchDialog == null) {
         this.switchDialog = new AccountSwitchDialog(context, callback);
         this.switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               SdkManager.switchDialogShowing = false;
            }
         });
         this.switchDialog.setCancelable(cancelable);
         this.switchDialog.setCanceledOnTouchOutside(cancelable);
         cancelable = true;
      }

      // switchDialogShowing is set only when show is called here, and the dismiss listener above
      // clears it.
      if (this.switchDialog != null && !this.switchDialog.isShowing()) {
         this.switchDialog.show();
         switchDialogShowing = true;
      }

   }

   public void showPayDialog(Context context, String url, PayInfo payInfo, SdkResultCallback callback) {
      // The floating window is hidden before the pay page opens, and payDialogShowing keeps
      // onResume from showing it again until the dialog is dismissed.
      this.hideFloat(context);
      PayWebDialog dialog = new PayWebDialog(context, url, callback, payInfo);
      dialog.show();
      payDialogShowing = true;
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            SdkManager.payDialogShowing = false;
         }
      });
   }

   public void showFloat(Context context) {
      Logger.d(this.getClass().getName(), "showFloat");
      // floatVisible is set even when the user is not logged in; the window itself appears only
      // for a logged-in user.
      floatVisible = true;
      if (this.isLoggedIn()) {
         FloatWindowManager.getInstance((Activity)context).show();
      }

   }

   public void hideFloat(Context context) {
      Logger.d(this.getClass().getName(), "hideFloat");
      floatVisible = false;
      FloatWindowManager.getInstance((Activity)context).hide();
   }

   @Override
   public void init(final Context context, String gameKey, final ResultCallback callback) {
      appContext = context;
      SdkPrefs.setGameKey(context, gameKey);
      SdkBootstrap.init(context);
      // Debug logging is on only when the stored debug value is exactly "1".
      if ("1".equals(SdkPrefs.getSdkDebugS(context))) {
         SdkLog.setEnabled(true);
      } else {
         SdkLog.setEnabled(false);
      }

      this.apiClient = new LoginApi(context);
      this.gameApi = new ServerApi(context);
      String initGameData = SdkPrefs.getInitGameData(context);
      // Init relies on previously stored init data: parseInitData decides whether the callback
      // gets success or failure, and the float helper setup and the login-requested reset run
      // right after that call.
      if (!TextUtils.isEmpty(initGameData)) {
         this.gameApi.parseInitData(initGameData, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
               callback.onFail(msg);
            }

            @Override
            public void onSuccess(String result) {
               callback.onSuccess();
            }
         });
         if (SdkPrefs.getSdkSpecial(context)) {
            (new FloatWindowHelper(context)).setup(false);
         }

         SdkPrefs.setLoginRequested(appContext, false);
      } else {
         // Without stored init data the callback fails at once, though the API clients have
         // already been created.
         callback.onFail("自营SDK初始化数据为空");
      }

   }

   @Override
   public void onPause() {
      System.out.println("SdkManager-onPause");
      // Pausing always hides the floating window.
      floatVisible = false;
      FloatWindowManager.getInstance((Activity)appContext).hide();
   }

   @Override
   public void onResume() {
      System.out.println("SdkManager-onResume");
      floatVisible = true;
      if (this.isLoggedIn() && !switchDialogShowing && !payDialogShowing) {
         FloatWindowManager.getInstance((Activity)appContext).show();
      }

   }

   @Override
   public void onStop() {
      // Stopping only clears the flag and leaves the window as it is.
      floatVisible = false;
   }

   @Override
   public void setUserLogoutCallback(SdkResultCallback callback) {
      logoutCallback = callback;
   }

   @Override
   public void setUserSwitchCallback(SdkResultCallback callback) {
      switchCallback = callback;
   }

   @Override
   public void userLogin(Context context, SdkResultCallback callback) {
      // The login-requested flag is set before the null-callback check, so it is set even when the
      // call ends in a toast.
      SdkPrefs.setLoginRequested(appContext, true);
      if (callback == null) {
         ToastUtil.showToast(context, CommonUtil.getStringByName("torvato_tips_login_no_callback", context));
      } else {
         String userName = SdkPrefs.getUserName(context);
         String vname = SdkPrefs.getUserVname(context);
         boolean isSfz = SdkPrefs.isSfz(context);
         String userToken = SdkPrefs.getUserToken(context);
         // Auto-login needs all three of user name, vname and token. If any one is empty the
         // switch dialog opens with the caller's callback; for example, a stored token with an
         // empty vname goes to the dialog.
         if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(vname) && !TextUtils.isEmpty(userToken)) {
            this.autoLogin(userName, vname, isSfz, callback);
         } else {
            this.showSwitchDialog(context, callback);
         }
      }
   }

   private void autoLogin(final String userName, final String vname, final boolean isSfz, final SdkResultCallback callback) {
      // The auto-login dialog either offers a switch, which opens the switch dialog with the same
      // callback, or ends on its own and then logs in with the stored token.
      AutoLoginDialog dialog = new AutoLoginDialog(appContext);
      dialog.setListener(new AutoLoginDialog.AutoLoginListener() {
         @Override
         public void clickSwitch() {
            SdkManager.this.showSwitchDialog(SdkManager.appContext, callback);
         }

         @Override
         public void autoEnd() {
            // The token is read when the dialog ends, not when it opens.
            String token = SdkPrefs.getUserToken(SdkManager.appContext);
            String message = CommonUtil.getStringByName("torvato_login_ing", SdkManager.appContext);
            SdkManager.this.apiClient.tokenLogin(userName, vname, token, new HttpCallBack() {
               @Override
               public void onFail(int code, String msg) {
                  callback.onFail(msg);
               }

               @Override
               public void onSuccess(String result) {
                  SdkManager.this.gameApi.parseResponse(result, new HttpCallBack() {
                     @Override
                     public void onFail(int code, String msg) {
                        callback.onFail(msg);
                     }

                     @Override
                     public void onSuccess(String result) {
                        // Success passes an empty password, the stored isSfz flag and true to
                        // handleLoginResult, which reports to the caller's callback.
                        SdkManager.this.gameApi.handleLoginResult(result, "", isSfz, true, callback);
                     }
                  });
               }
            }, false, message);
         }
      });
      dialog.show();
      dialog.setAccountName(vname);
   }

   @Override
   public void userSwitch(Context context, SdkResultCallback callback) {
      SdkPrefs.setLoginRequested(appContext, true);
      // When the prefs mark the switch as done, success comes back with an empty Bundle and no
      // dialog shows.
      if (SdkPrefs.isSwitchDone(context)) {
         callback.onSuccess(new Bundle());
      } else {
         this.showSwitchDialog(context, callback);
      }

   }

   @Override
   public void userLogout() {
      // With no logout callback registered, logout does nothing.
      if (logoutCallback != null) {
         logoutCallback.onSuccess(new Bundle());
      }

   }

   @Override
   public void userPay(final Context context, final PayInfo payInfo, final SdkResultCallback callback) {
      if (callback == null) {
         ToastUtil.showToast(context, CommonUtil.getStringByName("torvato_tips_pay_no_callback", context));
      } else {
         // Saved before the token check, so even a call that fails here replaces the stored pay
         // callback.
         payCallback = callback;
         String userToken = SdkPrefs.getUserToken(context);
         // Without a token no order is created.
         if (TextUtils.isEmpty(userToken)) {
            callback.onFail(CommonUtil.getStringByName("torvato_tips_not_logined", context));
            return;
         }

         this.apiClient.createOrder(payInfo, new HttpCallBack() {
            @Override
            public void onFail(int code, String msg) {
               callback.onFail(msg);
            }

            @Override
            public void onSuccess(String result) {
               SdkManager.this.gameApi.parseResponse(result, new HttpCallBack() {
                  @Override
                  public void onFail(int code, String msg) {
                     // Every failure code ends in onFail with the message.
                     if (code == 5014) {
                        callback.onFail(msg);
                     } else {
                        callback.onFail(msg);
                     }

                  }

                  @Override
                  public void onSuccess(String result) {
                     SdkManager.this.gameApi.parsePayOrder(result, new SdkResultCallback() {
                        @Override
                        public void onSuccess(Bundle data) {
                           PayInfo payRequest = new PayInfo();
                           PayInfo.copyFrom(payRequest, payInfo);
                           // Keys "no" and "ext" from the order response go into the M order number
                           // and ext of a copy, leaving the caller's PayInfo unchanged.
                           String orderNoM = data.getString("no");
                           String orderExtM = data.getString("ext");
                           String payUrl;
                           // An empty or missing url in the order data falls back to
                           // SdkConfig.payUrl.
                           if (TextUtils.isEmpty(data.getString("url"))) {
                              payUrl = SdkConfig.payUrl;
                           } else {
                              payUrl = data.getString("url");
                           }

                           payRequest.setOrderNoM(orderNoM);
                           payRequest.setOrderExtM(orderExtM);
                           SdkManager.this.showPayDialog(context, payUrl, payRequest, callback);
                        }

                        @Override
                        public void onFail(String msg) {
                           callback.onFail(msg);
                        }

                        @Override
                        public void onCancel(String msg) {
                           // A cancel during order parsing reaches the caller as a failure with a
                           // fixed message, not as onCancel.
                           callback.onFail("cancel pay");
                        }
                     });
                  }
               });
            }
         }, true);
      }
   }

   @Override
   public void submitRoleInfo(HashMap<String, String> requestData) {
   }

   @Override
   public void userExit(final Context context, final SdkResultCallback callback) {
      (new Handler(Looper.getMainLooper())).post(new Runnable() {
         @Override
         public void run() {
            final String cancelText = CommonUtil.getStringByName("torvato_exit_tips_cancel", context);
            String data = SdkPrefs.getExitGameData(context);
            List giftList = SdkManager.this.gameApi.parseExitItems(data);
            // When no exit data is stored, nothing shows and the callback is not called.
            if (data != null) {
               // The gift dialog wins when items parse; the plain exit dialog appears when items are
               // null and an exit config exists; with neither the exit goes on without a dialog.
               if (giftList != null || SdkConfig.exitConfig == null) {
                  if (giftList != null) {
                     ExitDialogForSecond second = new ExitDialogForSecond(context, giftList, new ExitDialogForSecond.ExitDialogCallBack() {
                        @Override
                        public void close() {
                           // Closing either dialog reports onCancel with the localized cancel
                           // text; choosing exit reports success with an empty Bundle.
                           callback.onCancel(cancelText);
                        }

                        @Override
                        public void exit() {
                           callback.onSuccess(new Bundle());
                        }
                     });
                     second.setCancelable(true);
                     second.setCanceledOnTouchOutside(true);
                     second.show();
                  } else {
                     callback.onSuccess(new Bundle());
                  }
               } else {
                  ExitDialog dialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                     @Override
                     public void close() {
                        callback.onCancel(cancelText);
                     }

                     @Override
                     public void exit() {
                        callback.onSuccess(new Bundle());
                     }
                  });
                  dialog.setCancelable(true);
                  dialog.setCanceledOnTouchOutside(true);
                  dialog.show();
               }
            }

         }
      });
   }
}
