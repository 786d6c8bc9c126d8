/*
 * Wraps an SdkManager so that login, switch and pay also pass real-name and minor checks stored
 * per user id in the shell SdkPrefs. After the SDK reports a login or switch, UserInfoLoader
 * fetches a token, then auth info, stores it and opens the real-name form for unverified users
 * before the game hears of it. Payment reloads the same info first, and verified users then run
 * verifyAccount, which for minors chains PayLimitCheck and GuardCheck before SdkInterface.userPay.
 * The static busy flag is shared by every instance and cleared through resetState when a chain
 * ends.
 */
package com.torvato.sdk.shell.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.DataResultCallback;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.view.dialog.DialogBuilder;
import com.torvato.sdk.s.core.SdkManager;
import com.torvato.sdk.s.core.interfaces.SdkInterface;
import com.torvato.sdk.shell.core.api.ShellApi;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * 壳层控制器：登录、切换、注销、支付经自营SDK完成，登录后检查实名，未成年人支付前检查限额和监护人。
 * busy 期间不接受新的登录、切换和支付请求。
 */
public class AppController {
    /**
     * Static, so one pending operation refuses new login, switch and pay requests on every
     * controller. userPay sets it at once, while login and switch set it only when the SDK reports
     * success.
     */
    static boolean busy;
    private Context context;
    private SdkInterface sdk;
    private ShellApi api;

    /**
     * Each controller builds its own SdkManager and ShellApi from the given context, unlike busy,
     * which all controllers share.
     */
    public AppController(Context context) {
        this.context = context;
        this.sdk = new SdkManager(context);
        this.api = new ShellApi(context);
    }

    /**
     * These static accessors let the nested static callback classes reach the private state and
     * methods of the controller they hold.
     */
    static Context getContext(AppController appController) {
        return appController.context;
    }

    static ShellApi getApi(AppController appController) {
        return appController.api;
    }

    static SdkInterface getPayService(AppController appController) {
        return appController.sdk;
    }

    static void loadUserInfo(AppController appController, ResultCallback callback) {
        appController.loadUserInfo(callback);
    }

    static void verifyAccount(AppController appController, ResultCallback callback) {
        appController.verifyAccount(callback);
    }

    /**
     * The SDK receives a wrapper instead of the game's callback, so the shell's stored session is
     * cleared on a logout success.
     */
    public void setUserLogoutCallback(SdkResultCallback callback) {
        this.sdk.setUserLogoutCallback(new UserLogoutCallback(this, callback));
    }

    //未成年人：检查本月支付金额，再检查监护人
    private void verifyAccount(ResultCallback callback) {
        // Adult status is read from what the last user-info load stored for the current user id.
        String userId = SdkPrefs.getUserId(this.context);
        if (SdkPrefs.getUserAdult(this.context, userId)) {
            callback.onSuccess();
        } else {
            // PayLimitCheck is started with the stored user token as though a prior request had
            // just returned it, and its success passes to GuardCheck, which decides the final
            // result.
            new PayLimitCheck(this, new GuardCheck(this, this.context, callback)).onSuccess(SdkPrefs.getUserToken(this.context));
        }
    }

    public void init(Context context, String gameKey) {
        // InitCallback ignores both outcomes, so init results change nothing in the shell layer.
        this.sdk.init(context, gameKey, new InitCallback(this));
    }

    public void userLogin(Context context, SdkResultCallback callback) {
        // A busy request fails at once with a fixed message, without calling the SDK or changing
        // busy.
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        this.sdk.userLogin(context, new UserLoginCallback(this, context, callback));
    }

    /**
     * Uses the same busy gate as userLogin, and the SDK's switch result goes through
     * UserSwitchCallback, which runs the same user-info chain.
     */
    public void userSwitch(Context context, SdkResultCallback callback) {
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        this.sdk.userSwitch(context, new UserSwitchCallback(this, context, callback));
    }

    /**
     * Logout goes straight to the SDK, and its result reaches the game only through the callback
     * set by setUserLogoutCallback.
     */
    public void userLogout() {
        this.sdk.userLogout();
    }

    //支付前重新取实名信息
    public void userPay(Context context, PayInfo payInfo, SdkResultCallback callback) {
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        // busy is set before any request, so a second pay during the user-info load is refused.
        // Each outcome that UserPayCallback receives clears it again.
        busy = true;
        // The load may open the real-name form, and UserPayCallback continues only once that chain
        // reports.
        this.loadUserInfo(new UserPayCallback(this, context, payInfo, callback));
    }

    public void userExit(Context context, SdkResultCallback callback) {
        this.sdk.userExit(context, new UserExitCallback(this, callback, context));
    }

    /**
     * Ends the current operation for all controllers by clearing the static busy flag.
     */
    void resetState(Context context) {
        busy = false;
    }

    /**
     * 实名认证表单：提交后重新取实名信息；关闭表单时只在实名检查关闭或已实名时通过。
     */
    void requestGuard(final Context context, boolean cancelable, final ResultCallback callback) {
        // A new plain Dialog is built on each call. Passing cancelable as false keeps the back key
        // from closing it, leaving the two buttons as the only way out.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(CommonUtil.getResourcesID("torvato_shell_auth", "layout", context));
        dialog.setCancelable(cancelable);
        // The auth layout must contain the name, id card, submit and cancel views looked up here,
        // or findViewById returns null.
        final EditText name = (EditText) dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_name", "id", context));
        final EditText idCard = (EditText) dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_idcard", "id", context));
        dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_submit", "id", context)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are sent exactly as typed, without trimming.
                AppController.this.api.submitRealName(name.getText().toString(), idCard.getText().toString(), new HttpCallBack() {
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        // After a successful submit the form closes and the user info is reloaded,
                        // so the callback's result reflects the new auth state. If the server
                        // still reports no real-name auth, the form opens again.
                        new UserInfoReloader(AppController.this, SdkPrefs.getUserId(context), new ForwardingCallback(AppController.this, callback))
                                .onSuccess(SdkPrefs.getUserToken(context));
                    }

                    public void onFail(int code, String msg) {
                        // A failed submit only shows the message, the form stays open for another
                        // try, and the callback is not called.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_cancel", "id", context)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel path decides from stored values alone, without a new request.
                new AuthCheck(AppController.this, context, callback).onSuccess();
            }
        });
        // The method returns right after showing the form, and callback is called later from one
        // of the button handlers.
        dialog.show();
    }

    private void loadUserInfo(ResultCallback callback) {
        // Starts the chain as though a token request had already succeeded, feeding the stored
        // user token and the current user id into UserInfoLoader.
        new UserInfoLoader(this, SdkPrefs.getUserId(this.context), callback).onSuccess(SdkPrefs.getUserToken(this.context));
    }

    /**
     * Only success changes state: token, user name and nickname are set to empty strings and busy
     * is cleared before the game's callback runs. The user id and the stored auth flags stay as
     * they were.
     */
    static class UserLogoutCallback implements SdkResultCallback {
        final AppController appController;
        final SdkResultCallback callback;

        UserLogoutCallback(AppController appController, SdkResultCallback sdkResultCallback) {
            this.appController = appController;
            this.callback = sdkResultCallback;
        }

        public void onCancel(String message) {
            this.callback.onCancel(message);
        }

        public void onFail(String message) {
            this.callback.onFail(message);
        }

        public void onSuccess(Bundle bundle) {
            SdkPrefs.setUserToken(AppController.getContext(this.appController), "");
            SdkPrefs.setUserName(AppController.getContext(this.appController), "");
            SdkPrefs.setUserVname(AppController.getContext(this.appController), "");
            AppController.busy = false;
            this.callback.onSuccess(bundle);
        }
    }

    /**
     * The middle step of the minor check. It exchanges the given token through fetchToken, asks
     * fetchPayLimit for the amount, compares it with the stored pay limit and may show a notice
     * before continuing. A failure of either request reaches the wrapped callback with its reason
     * only, and the numeric code is dropped.
     */
    static class PayLimitCheck implements HttpCallBack {
        final AppController appController;
        final ResultCallback callback;

        PayLimitCheck(AppController appController, ResultCallback resultCallback) {
            this.appController = appController;
            this.callback = resultCallback;
        }

        /**
         * The incoming token is the stored user token passed by verifyAccount, and the inner
         * onSuccess shadows it with the token that fetchToken returns.
         */
        public void onSuccess(String token) {
            AppController
                    .getApi(this.appController)
                    .fetchToken(token, new HttpCallBack() {
                        public void onSuccess(String token) {
                            AppController
                                    .getApi(PayLimitCheck.this.appController)
                                    .fetchPayLimit(token, new DataResultCallback() {
                                        public void onSuccess(Bundle bundle) {
                                            // getInt returns 0 for a missing amount, so a response
                                            // without it shows the notice only if the stored limit
                                            // is negative.
                                            int amount = bundle.getInt("amount");
                                            int payLimit = SdkPrefs.getPayLimit(AppController.getContext(PayLimitCheck.this.appController));
                                            // Only an amount strictly above the limit shows the
                                            // dialog. For example, amount 500 with limit 400 shows it,
                                            // and 400 with 400 does not. When the dialog is not shown,
                                            // the callback succeeds at once.
                                            if (amount > payLimit) {
                                                // The notice is built on the controller's own
                                                // context, not on the context given to the pay call.
                                                DialogBuilder dialogBuilder = new DialogBuilder(AppController.getContext(PayLimitCheck.this.appController));
                                                dialogBuilder.setTitle("温馨提示");
                                                dialogBuilder.setMessage("您未满18岁，请谨慎消费!");
                                                // The notice can only be acknowledged: its single
                                                // button continues with onSuccess, so it warns
                                                // without blocking payment.
                                                dialogBuilder.setPositiveButton("确定", new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        PayLimitCheck.this.callback.onSuccess();
                                                    }
                                                });
                                                // Neither the back key nor an outside touch closes
                                                // the notice, so the button is the only way forward.
                                                dialogBuilder.setCancelable(false);
                                                dialogBuilder.setCanceledOnTouchOutside(false);
                                                dialogBuilder.show();
                                            } else {
                                                PayLimitCheck.this.callback.onSuccess();
                                            }
                                        }

                                        public void onFail(String message) {
                                            PayLimitCheck.this.callback.onFail(message);
                                        }
                                    });
                        }

                        // A failed token exchange skips the limit request and reports only its
                        // reason.
                        public void onFail(int i, String reason) {
                            PayLimitCheck.this.callback.onFail(reason);
                        }
                    });
        }

        public void onFail(int i, String reason) {
            this.callback.onFail(reason);
        }
    }

    /**
     * Relays both outcomes unchanged, and requestGuard uses it to hand the reload result to the
     * form's callback.
     */
    static class ForwardingCallback implements ResultCallback {
        final AppController appController;
        final ResultCallback callback;

        ForwardingCallback(AppController appController, ResultCallback resultCallback) {
            this.appController = appController;
            this.callback = resultCallback;
        }

        public void onSuccess() {
            this.callback.onSuccess();
        }

        public void onFail(String message) {
            this.callback.onFail(message);
        }
    }

    /**
     * The last step of the minor check. It passes when the guard check is switched off in storage
     * or when the current user has a stored guard, and otherwise fails with a fixed message. It
     * reads only stored values, so it depends on a user-info load having run for this user.
     */
    static class GuardCheck implements ResultCallback {
        final AppController appController;
        final Context context;
        final ResultCallback callback;

        GuardCheck(
                AppController appController,
                Context context,
                ResultCallback resultCallback
        ) {
            this.appController = appController;
            this.context = context;
            this.callback = resultCallback;
        }

        public void onSuccess() {
            // The skip flag is checked first, so with guard checks off a minor without a guard
            // still passes.
            if (SdkPrefs.isGuardSkipped(this.context)) {
                this.callback.onSuccess();
            } else if (SdkPrefs.getUserGuard(this.context, SdkPrefs.getUserId(this.context))) {
                this.callback.onSuccess();
            } else {
                this.callback.onFail("您还未添加监护人信息");
            }
        }

        /**
         * PayLimitCheck failures arrive here and are passed on unchanged, skipping the guard test.
         */
        public void onFail(String message) {
            this.callback.onFail(message);
        }
    }

    /**
     * Used when the real-name form is cancelled. The skip flag is checked before the per-user auth
     * flag, so with checks off an unverified user still passes.
     */
    static class AuthCheck implements ResultCallback {
        final AppController appController;
        final Context context;
        final ResultCallback callback;

        AuthCheck(
                AppController appController,
                Context context,
                ResultCallback resultCallback
        ) {
            this.appController = appController;
            this.context = context;
            this.callback = resultCallback;
        }

        public void onSuccess() {
            if (SdkPrefs.isAuthSkipped(this.context)) {
                this.callback.onSuccess();
            } else if (SdkPrefs.getUserAuth(this.context, SdkPrefs.getUserId(this.context))) {
                this.callback.onSuccess();
            } else {
                this.callback.onFail("您还未进行实名认证");
            }
        }

        public void onFail(String message) {
            this.callback.onFail(message);
        }
    }

    /**
     * Both results are dropped, so an init success or failure changes no state here.
     */
    static class InitCallback implements ResultCallback {
        final AppController appController;

        InitCallback(AppController appController) {
            this.appController = appController;
        }

        public void onSuccess() {
        }

        public void onFail(String message) {
        }
    }

    /**
     * Stands between the SDK login and the game's callback. On success it sets busy, loads user
     * info, which may open the real-name form, and only then forwards the original login bundle.
     */
    static class UserLoginCallback implements SdkResultCallback {
        final AppController appController;
        final Context context;
        final SdkResultCallback callback;

        UserLoginCallback(
                AppController appController,
                Context context,
                SdkResultCallback sdkResultCallback
        ) {
            this.appController = appController;
            this.context = context;
            this.callback = sdkResultCallback;
        }

        public void onSuccess(final Bundle bundle) {
            // busy is set here rather than in userLogin, so requests made while the SDK's own
            // login screen is open are not refused.
            AppController.busy = true;
            AppController.loadUserInfo(this.appController, new ResultCallback() {
                public void onSuccess() {
                    // State is reset before the game's callback runs, so a pay started from inside
                    // onSuccess is not refused as busy.
                    UserLoginCallback.this.appController.resetState(UserLoginCallback.this.context);
                    UserLoginCallback.this.callback.onSuccess(bundle);
                }

                // A user-info failure also resets state, so busy is not left set.
                public void onFail(String message) {
                    UserLoginCallback.this.appController.resetState(UserLoginCallback.this.context);
                    UserLoginCallback.this.callback.onFail(message);
                }
            });
        }

        /**
         * An SDK login failure is forwarded without touching busy, which this path has not set.
         */
        public void onFail(String message) {
            this.callback.onFail(message);
        }

        public void onCancel(String message) {
            this.callback.onCancel(message);
            // Unlike the failure path, a cancel also clears busy, after the game's callback has
            // run.
            this.appController.resetState(this.context);
        }
    }

    /**
     * Same flow as UserLoginCallback: set busy, load user info, reset state, then pass on the login
     * bundle.
     */
    static class UserSwitchCallback implements SdkResultCallback {
        final AppController appController;
        final Context context;
        final SdkResultCallback callback;

        UserSwitchCallback(
                AppController appController,
                Context context,
                SdkResultCallback sdkResultCallback
        ) {
            this.appController = appController;
            this.context = context;
            this.callback = sdkResultCallback;
        }

        public void onSuccess(final Bundle bundle) {
            AppController.busy = true;
            AppController.loadUserInfo(this.appController, new ResultCallback() {
                public void onSuccess() {
                    UserSwitchCallback.this.appController.resetState(UserSwitchCallback.this.context);
                    UserSwitchCallback.this.callback.onSuccess(bundle);
                }

                // A user-info failure also resets state, so busy is not left set.
                public void onFail(String message) {
                    UserSwitchCallback.this.appController.resetState(UserSwitchCallback.this.context);
                    UserSwitchCallback.this.callback.onFail(message);
                }
            });
        }

        /**
         * An SDK switch failure passes through without clearing busy.
         */
        public void onFail(String message) {
            this.callback.onFail(message);
        }

        public void onCancel(String message) {
            this.callback.onCancel(message);
            this.appController.resetState(this.context);
        }
    }

    /**
     * Receives the result of the user-info reload that userPay starts and decides how the payment
     * proceeds. Each result it passes to the game is followed by resetState.
     */
    static class UserPayCallback implements ResultCallback {
        final AppController appController;
        final Context context;
        final PayInfo payInfo;
        final SdkResultCallback callback;

        UserPayCallback(
                AppController appController,
                Context context,
                PayInfo payInfo,
                SdkResultCallback sdkResultCallback
        ) {
            this.appController = appController;
            this.context = context;
            this.payInfo = payInfo;
            this.callback = sdkResultCallback;
        }

        public void onSuccess() {
            // Stored auth picks the route. A verified user goes through verifyAccount, so adults
            // pay at once while minors face the limit notice and guard check. After the reload,
            // for the same user id, stored auth is false here only when the form was cancelled
            // with the auth check switched off, and then payment starts without those checks.
            if (SdkPrefs.getUserAuth(this.context, SdkPrefs.getUserId(this.context))) {
                AppController.verifyAccount(this.appController, new ResultCallback() {
                    public void onSuccess() {
                        AppController.getPayService(UserPayCallback.this.appController)
                                .userPay(
                                        UserPayCallback.this.context,
                                        UserPayCallback.this.payInfo,
                                        new SdkResultCallback() {
                                            public void onSuccess(Bundle bundle) {
                                                // The game's callback runs before busy is cleared,
                                                // so a new pay started from inside it is refused.
                                                UserPayCallback.this.callback.onSuccess(bundle);
                                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                                            }

                                            public void onFail(String message) {
                                                UserPayCallback.this.callback.onFail(message);
                                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                                            }

                                            public void onCancel(String message) {
                                                UserPayCallback.this.callback.onCancel(message);
                                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                                            }
                                        }
                                );
                    }

                    // If verifyAccount fails, the failure is reported, no payment starts and state is
                    // reset.
                    public void onFail(String s) {
                        UserPayCallback.this.callback.onFail(s);
                        UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                    }
                });
            } else {
                // Results are handled exactly as in the verified branch above.
                AppController.getPayService(this.appController)
                        .userPay(this.context, this.payInfo, new SdkResultCallback() {
                            public void onSuccess(Bundle bundle) {
                                UserPayCallback.this.callback.onSuccess(bundle);
                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                            }

                            public void onFail(String message) {
                                UserPayCallback.this.callback.onFail(message);
                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                            }

                            public void onCancel(String message) {
                                UserPayCallback.this.callback.onCancel(message);
                                UserPayCallback.this.appController.resetState(UserPayCallback.this.context);
                            }
                        });
            }
        }

        /**
         * Failure of the preceding step is forwarded, then state is reset.
         */
        public void onFail(String message) {
            this.callback.onFail(message);
            this.appController.resetState(this.context);
        }
    }

    /**
     * Success clears busy directly, and fail and cancel clear it through resetState before the
     * game's callback, so any exit outcome releases a pending operation.
     */
    static class UserExitCallback implements SdkResultCallback {
        final AppController appController;
        final SdkResultCallback callback;
        final Context context;

        UserExitCallback(AppController appController, SdkResultCallback sdkResultCallback, Context context) {
            this.appController = appController;
            this.callback = sdkResultCallback;
            this.context = context;
        }

        public void onSuccess(Bundle bundle) {
            AppController.busy = false;
            this.callback.onSuccess(bundle);
        }

        public void onFail(String message) {
            this.appController.resetState(this.context);
            this.callback.onFail(message);
        }

        public void onCancel(String message) {
            this.appController.resetState(this.context);
            this.callback.onCancel(message);
        }
    }

    /**
     * Runs the user-info chain. The token it is handed goes to fetchToken, and the returned token
     * goes to fetchAuthInfo. The four values are stored under the userId captured when the loader
     * was built, before the result is decided. A verified user succeeds at once, and otherwise the
     * non-cancelable real-name form opens and its result becomes this loader's result.
     */
    static class UserInfoLoader implements HttpCallBack {
        final AppController appController;
        final String userId;
        final ResultCallback callback;

        UserInfoLoader(AppController appController, String userId, ResultCallback resultCallback) {
            this.appController = appController;
            this.userId = userId;
            this.callback = resultCallback;
        }

        /**
         * The token handed in is the stored user token, and the inner onSuccess receives the
         * exchanged token under the same name.
         */
        public void onSuccess(String token) {
            AppController
                    .getApi(this.appController)
                    .fetchToken(token, new HttpCallBack() {
                        public void onSuccess(String token) {
                            AppController
                                    .getApi(UserInfoLoader.this.appController)
                                    .fetchAuthInfo(token, new DataResultCallback() {
                                        public void onSuccess(Bundle bundle) {
                                            // Missing bundle keys read as false or 0, so an
                                            // incomplete response stores the user as unverified,
                                            // not adult, age 0 and without a guard, and then opens
                                            // the form.
                                            boolean hasNameAuth = bundle.getBoolean("hasNameAuth");
                                            boolean isAdult = bundle.getBoolean("isAdult");
                                            int age = bundle.getInt("age");
                                            boolean hasGuard = bundle.getBoolean("hasGuard");
                                            // All four values are written before the branch, so
                                            // verifyAccount, GuardCheck and AuthCheck read this
                                            // response even when the form opens.
                                            SdkPrefs
                                                    .setUserAuth(
                                                            AppController.getContext(UserInfoLoader.this.appController),
                                                            UserInfoLoader.this.userId,
                                                            hasNameAuth
                                                    );
                                            SdkPrefs
                                                    .setUserAdult(
                                                            AppController.getContext(UserInfoLoader.this.appController),
                                                            UserInfoLoader.this.userId,
                                                            isAdult
                                                    );
                                            SdkPrefs
                                                    .setUserAge(
                                                            AppController.getContext(UserInfoLoader.this.appController),
                                                            UserInfoLoader.this.userId,
                                                            age
                                                    );
                                            SdkPrefs
                                                    .setUserGuard(
                                                            AppController.getContext(UserInfoLoader.this.appController),
                                                            UserInfoLoader.this.userId,
                                                            hasGuard
                                                    );
                                            // Only hasNameAuth decides the result here, and adult
                                            // status and guard are left for verifyAccount at pay
                                            // time.
                                            if (hasNameAuth) {
                                                UserInfoLoader.this.callback.onSuccess();
                                            } else {
                                                // The form opens with cancelable false. Its result is
                                                // forwarded unchanged to the callback.
                                                UserInfoLoader.this.appController
                                                        .requestGuard(
                                                                AppController.getContext(UserInfoLoader.this.appController),
                                                                false,
                                                                new ResultCallback() {
                                                                    public void onSuccess() {
                                                                        UserInfoLoader.this.callback.onSuccess();
                                                                    }

                                                                    public void onFail(String message) {
                                                                        UserInfoLoader.this.callback.onFail(message);
                                                                    }
                                                                }
                                                        );
                                            }
                                        }

                                        public void onFail(String message) {
                                            UserInfoLoader.this.callback.onFail(message);
                                        }
                                    });
                        }

                        // A token-exchange failure ends the chain before fetchAuthInfo, so the
                        // stored auth values keep their previous contents.
                        public void onFail(int i, String reason) {
                            UserInfoLoader.this.callback.onFail(reason);
                        }
                    });
        }

        public void onFail(int i, String reason) {
            this.callback.onFail(reason);
        }
    }

    /**
     * Same chain as UserInfoLoader: fetchToken, then fetchAuthInfo, then storing auth, adult, age
     * and guard for userId, then an optional guard request.
     */
    static class UserInfoReloader implements HttpCallBack {
        final AppController appController;
        final String userId;
        final ResultCallback callback;

        /**
         * Built by requestGuard after a successful submit, with the user id read at that moment.
         */
        UserInfoReloader(AppController appController, String userId, ResultCallback resultCallback) {
            this.appController = appController;
            this.userId = userId;
            this.callback = resultCallback;
        }

        /**
         * Receives the stored user token, which requestGuard reads after the submit succeeds.
         */
        public void onSuccess(String token) {
            AppController
                    .getApi(this.appController)
                    .fetchToken(token, new HttpCallBack() {
                        public void onSuccess(String token) {
                            AppController
                                    .getApi(UserInfoReloader.this.appController)
                                    .fetchAuthInfo(token, new DataResultCallback() {
                                        public void onSuccess(Bundle bundle) {
                                            boolean hasNameAuth = bundle.getBoolean("hasNameAuth");
                                            boolean isAdult = bundle.getBoolean("isAdult");
                                            int age = bundle.getInt("age");
                                            boolean hasGuard = bundle.getBoolean("hasGuard");
                                            SdkPrefs
                                                    .setUserAuth(
                                                            AppController.getContext(UserInfoReloader.this.appController),
                                                            UserInfoReloader.this.userId,
                                                            hasNameAuth
                                                    );
                                            SdkPrefs
                                                    .setUserAdult(
                                                            AppController.getContext(UserInfoReloader.this.appController),
                                                            UserInfoReloader.this.userId,
                                                            isAdult
                                                    );
                                            SdkPrefs
                                                    .setUserAge(
                                                            AppController.getContext(UserInfoReloader.this.appController),
                                                            UserInfoReloader.this.userId,
                                                            age
                                                    );
                                            SdkPrefs
                                                    .setUserGuard(
                                                            AppController.getContext(UserInfoReloader.this.appController),
                                                            UserInfoReloader.this.userId,
                                                            hasGuard
                                                    );
                                            // A still-unverified result opens a fresh form from
                                            // within the old form's flow, so the user is asked
                                            // again until they verify or cancel.
                                            if (hasNameAuth) {
                                                UserInfoReloader.this.callback.onSuccess();
                                            } else {
                                                // Success and failure from requestGuard are relayed
                                                // directly. The form opens with cancelable false.
                                                UserInfoReloader.this.appController
                                                        .requestGuard(
                                                                AppController.getContext(UserInfoReloader.this.appController),
                                                                false,
                                                                new ResultCallback() {
                                                                    public void onSuccess() {
                                                                        UserInfoReloader.this.callback.onSuccess();
                                                                    }

                                                                    public void onFail(String message) {
                                                                        UserInfoReloader.this.callback.onFail(message);
                                                                    }
                                                                }
                                                        );
                                            }
                                        }

                                        public void onFail(String message) {
                                            UserInfoReloader.this.callback.onFail(message);
                                        }
                                    });
                        }

                        public void onFail(int i, String reason) {
                            UserInfoReloader.this.callback.onFail(reason);
                        }
                    });
        }

        public void onFail(int i, String reason) {
            this.callback.onFail(reason);
        }
    }
}
