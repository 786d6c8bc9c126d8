/*
 * Coordinates SDK startup and forwards game calls to a PlatformManager. init shows a loading
 * dialog and asks for the phone-state permission. After the permission result, startInit sends the
 * M init request, MApi unwraps and saves the reply, and the main-thread handler then creates and
 * initializes the PlatformManager. The game's callback is wrapped in ReportingCallback, which
 * tracks login state, saves the token, reports errors and hides the loading dialog. Until
 * platformApi exists, login and lifecycle calls only log or do nothing, pay and role calls fail
 * the login check, and exit falls back to a system dialog.
 */
package com.torvato.sdk.msdk.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.torvato.open.main.OpenPermissionUtils;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.model.pref.GameData;
import com.torvato.sdk.framework.view.loading.LoadingDialog;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.controller.PlatformManager;
import com.torvato.sdk.m.http.MApi;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.http.StatReporter;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.utils.MCommonUtil;
import com.torvato.sdk.m.utils.MLogUtil;
import com.torvato.sdk.m.utils.MViewUtil;
import com.torvato.sdk.m.views.DownloadDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：SDK总控，初始化(权限、M服务器初始化、渠道初始化)后把游戏请求交给PlatformManager
 */
public class FoxSdkController {
    private static final String TAG = "FoxSdkController";
    /**
     * Only the phone-state permission is requested; its result is kept in
     * MCommonUtil.canReadPhoneState.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    //消息0：初始化数据已保存，创建并初始化渠道
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The cast of obj assumes a Boolean, which holds for the messages that
            // InitRequestCallback sends. A false flag or a different what value does nothing.
            // Because the handler runs on the main looper, PlatformManager is created and
            // initialized on the main thread, and each such message replaces platformApi with a
            // new instance.
            if (msg.what == 0 && (Boolean) msg.obj) {
                platformApi = new PlatformManager();
                platformApi.init(context, gameKey, callback);
            }
        }
    };
    /**
     * Stays null until the init message arrives. Most forwarding methods check it for null, and
     * pay and role calls reach it only after checkLogin has checked it.
     */
    public PlatformManager platformApi;
    /**
     * The Activity passed to init; it is also used for dialogs, toasts and GameData.
     */
    private Context context;
    private String gameKey;
    /**
     * Always the ReportingCallback wrapper after init, never the game's own object.
     */
    private IFoxMsdkCallback callback;
    private MApi httpApi;
    private StatReporter reportApi;
    /**
     * Set to true by login or switch success in ReportingCallback; checkLogin and exit read it.
     */
    private boolean isLoggedIn = false;
    /**
     * Each use checks it for null before notifying.
     */
    private GameListener gameListener;
    /**
     * Created non-cancelable in init and dismissed only by hideLoading.
     */
    private LoadingDialog loadingDialog;

    //游戏监听(可选)
    interface GameListener {
        void onInit(Context context);

        void onPayFinish(Bundle bundle);
    }

    /**
     * The order of steps matters. The wrapper and MApi must exist before the permission callback
     * can start init, and the game key is saved first because every M request reads it from
     * GameData. The loading dialog stays up until ReportingCallback reports init success or
     * failure.
     */
    public void init(Activity activity, String gameKey, IFoxMsdkCallback callback) {
        this.context = activity;
        this.gameKey = gameKey;
        this.callback = new ReportingCallback(this, callback);
        this.httpApi = new MApi(activity);
        this.reportApi = new StatReporter(activity);
        GameData.setGameKey(activity, gameKey);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        OpenPermissionUtils.requestPermission(activity, PERMISSIONS, new InitPermissionCallback(this));
    }

    /**
     * Static accessors like this one give the nested static classes below access to the private
     * fields.
     */
    static Context getContext(FoxSdkController controller) {
        return controller.context;
    }

    static IFoxMsdkCallback getCallback(FoxSdkController controller) {
        return controller.callback;
    }

    static PlatformManager getSdkProxy(FoxSdkController controller) {
        return controller.platformApi;
    }

    static MApi getHttpApi(FoxSdkController controller) {
        return controller.httpApi;
    }

    static StatReporter getReportApi(FoxSdkController controller) {
        return controller.reportApi;
    }

    static GameListener getGameListener(FoxSdkController controller) {
        return controller.gameListener;
    }

    static boolean isLoggedIn(FoxSdkController controller) {
        return controller.isLoggedIn;
    }

    static void setLoggedIn(FoxSdkController controller, boolean isLoggedIn) {
        controller.isLoggedIn = isLoggedIn;
    }

    static void logPermissionResult(FoxSdkController controller, String msg) {
        MLogUtil.log(TAG, msg);
    }

    static void logMessage(FoxSdkController controller, String msg) {
        MLogUtil.log(TAG, msg);
    }

    static void logRequestError(FoxSdkController controller, String msg) {
        MLogUtil.log(TAG, "初始化请求失败:" + msg);
    }

    //请求结果只记日志
    public static void handleResponse(FoxSdkController controller, String msg) {
        logMessage(controller, msg);
    }

    //初始化失败：提示并回调游戏
    static void showError(FoxSdkController controller, String msg) {
        // Goes through the wrapped callback, so onInitFail also hides the loading dialog and sends
        // an error_init report before the game hears of the failure.
        Toast.makeText(controller.context, msg, Toast.LENGTH_SHORT).show();
        controller.callback.onInitFail(msg);
    }

    public static void handleRequestFail(FoxSdkController controller, String msg) {
        showError(controller, msg);
    }

    static void hideLoading(FoxSdkController controller) {
        // Does nothing when the dialog was never created or is already closed.
        if (controller.loadingDialog != null && controller.loadingDialog.isShowing()) {
            controller.loadingDialog.dismiss();
        }
    }

    //M服务器初始化，成功后由handler初始化渠道
    static void startInit(FoxSdkController controller, boolean initPlatform, boolean showLoading) {
        // Each caller in this class passes initPlatform true and showLoading false. The flag rides
        // in the init message to the handler, which builds PlatformManager only when the flag is
        // true.
        MReqPublic.mInit(controller.context, new InitRequestCallback(controller, initPlatform), showLoading);
    }

    //没有权限也继续初始化，并再次申请权限
    static void initAfterPermission(FoxSdkController controller) {
        // Init starts before the permission is requested again, so the retry result never holds up
        // startup.
        startInit(controller, true, false);
        requestPermissionAgain(controller);
    }

    static void requestPermissionAgain(FoxSdkController controller) {
        // Uses PermissionRetryCallback, which only logs or asks again and never starts init a
        // second time.
        OpenPermissionUtils.requestPermission(controller.context, PERMISSIONS, new PermissionRetryCallback(controller));
    }

    //权限被永久拒绝：引导去设置开启
    void showPermissionDialog(Context context, List<String> permissions) {
        // The dialog closes only through a button. Both buttons lead to initAfterPermission:
        // cancel calls it directly, and settings calls it only after the settings callback reports
        // success.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("游戏需要以下权限才能正常运行，请在设置中开启：\n" + permissions)
                .setCancelable(false)
                .setPositiveButton("去设置", new OpenSettingsListener(this))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initAfterPermission(FoxSdkController.this);
                    }
                })
                .show();
    }

    //登录成功：保存token并上报登录事件
    static void saveUserInfo(FoxSdkController controller, Bundle bundle) {
        // The token is saved before the login event so that post sends it in the token field of
        // that event.
        GameData.setUserToken(controller.context, bundle.getString("token"));
        controller.reportApi.submitEvent("login", new LoginEventCallback(controller));
    }

    void reportError(String type, String msg) {
        // The outcome of this report is only logged by StatReporter.
        reportApi.reportError(type, msg);
    }

    /**
     * 支付和角色上报前的检查：渠道已初始化且用户已登录
     */
    private void checkLogin(MsdkCallback callback) {
        // platformApi is checked before the login flag, so before init the message is always the
        // uninitialized one. The gate passes results straight through, and success carries an
        // empty Bundle.
        MsdkCallback gate = new LoginCheckCallback(this, callback);
        if (platformApi == null) {
            gate.onFail("SDK未初始化");
        } else if (!isLoggedIn) {
            gate.onFail("用户未登录");
        } else {
            gate.onSuccess(new Bundle());
        }
    }

    static void doPay(FoxSdkController controller, Context context, HashMap map) {
        // Called only from PayCallback after checkLogin has passed, so platformApi is not null
        // here.
        controller.platformApi.userPay(context, map);
    }

    public void userLogin(Context context) {
        // Before init the call is only logged, and the game gets no callback.
        if (platformApi != null) {
            platformApi.userLogin(context);
        } else {
            MLogUtil.log(TAG, "SDK未初始化");
        }
    }

    public void userSwitch(Context context) {
        if (platformApi != null) {
            platformApi.userSwitch(context);
        } else {
            MLogUtil.log(TAG, "SDK未初始化");
        }
    }

    public void userLogout(Context context) {
        if (platformApi != null) {
            platformApi.userLogout(context);
        } else {
            MLogUtil.log(TAG, "SDK未初始化");
        }
    }

    public void userPay(Context context, HashMap<String, String> map) {
        // Pay goes through checkLogin; a failed check reaches the game as onPayFail through
        // PayCallback.
        checkLogin(new PayCallback(this, context, map));
    }

    public void serverSelect(HashMap<String, String> map) {
        // Server and role calls made before init or login end in an empty onFail, so they are
        // dropped without any callback.
        checkLogin(new ServerSelectCallback(this, map));
    }

    public void roleCreate(HashMap<String, String> map) {
        checkLogin(new RoleCreateCallback(this, map));
    }

    public void roleEnterGame(HashMap<String, String> map) {
        checkLogin(new RoleEnterGameCallback(this, map));
    }

    public void roleLevelUp(HashMap<String, String> map) {
        checkLogin(new RoleLevelUpCallback(this, map));
    }

    public void roleChangeName(HashMap<String, String> map) {
        checkLogin(new RoleChangeNameCallback(this, map));
    }

    public void doExitGame(Context context) {
        // Posted to the main-thread handler so that the exit dialogs run on the main thread. A
        // posted Runnable runs directly and never reaches handleMessage.
        handler.post(new ExitTask(this, context));
    }

    public void onNewIntent(Intent intent) {
        // The lifecycle and intent forwarding below is skipped silently until platformApi exists.
        if (platformApi != null) {
            platformApi.onNewIntent(intent);
        }
    }

    public void onResume() {
        if (platformApi != null) {
            platformApi.onResume();
        }
    }

    public void onPause() {
        if (platformApi != null) {
            platformApi.onPause();
        }
    }

    public void onStart() {
        if (platformApi != null) {
            platformApi.onStart();
        }
    }

    public void onStop() {
        if (platformApi != null) {
            platformApi.onStop();
        }
    }

    public void onDestroy() {
        if (platformApi != null) {
            platformApi.onDestroy();
        }
    }

    public void onRestart() {
        if (platformApi != null) {
            platformApi.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (platformApi != null) {
            platformApi.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (platformApi != null) {
            platformApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the first permission request. A denial clears canReadPhoneState and then either asks
     * the user to open settings, when the system reports the permission as permanently denied, or
     * continues init and asks again. A grant sets the flag and starts init.
     */
    static class InitPermissionCallback implements OpenPermissionUtils.OpenPermissionCallback {
        final FoxSdkController controller;

        InitPermissionCallback(FoxSdkController controller) {
            this.controller = controller;
        }

        @Override
        public void onFail(List<String> permissions) {
            FoxSdkController.logPermissionResult(this.controller, "获取权限【失败】" + permissions.toString());
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                MCommonUtil.canReadPhoneState = false;
            }

            boolean alwaysDenied = OpenPermissionUtils.hasAlwaysDeniedPermission(FoxSdkController.getContext(this.controller), permissions);
            if (alwaysDenied) {
                this.controller.showPermissionDialog(FoxSdkController.getContext(this.controller), permissions);
            } else {
                FoxSdkController.initAfterPermission(this.controller);
            }
        }

        @Override
        public void onSuccess(List<String> permissions) {
            FoxSdkController.logPermissionResult(this.controller, "获取权限【成功】" + permissions.toString());
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                MCommonUtil.canReadPhoneState = true;
            }
            FoxSdkController.startInit(this.controller, true, false);
        }
    }

    /**
     * Handles the raw init reply. A transport failure, a non-200 code or an unreadable data object
     * each ends in showError. A good reply passes through processResult and then processNextResult
     * before the delayed message is sent.
     */
    static class InitRequestCallback implements HttpCallBack {
        final FoxSdkController controller;
        final boolean initPlatform;

        InitRequestCallback(FoxSdkController controller, boolean initPlatform) {
            this.controller = controller;
            this.initPlatform = initPlatform;
        }

        @Override
        public void onFail(int code, String msg) {
            FoxSdkController.logRequestError(this.controller, msg);
            FoxSdkController.showError(this.controller, msg);
        }

        @Override
        public void onSuccess(String result) {
            // Two chained requests; on success the handler is notified after a short delay
            FoxSdkController.getHttpApi(this.controller).processResult(result, new HttpCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    FoxSdkController.showError(InitRequestCallback.this.controller, msg);
                }

                @Override
                public void onSuccess(String nextResult) {
                    // nextResult is the data object as text: a reply
                    // {"code":200,"data":{"gid":"g"}} arrives here as {"gid":"g"}, and
                    // processNextResult stores gid g before the message is sent.
                    FoxSdkController.getHttpApi(InitRequestCallback.this.controller).processNextResult(nextResult, new HttpCallBack() {
                        @Override
                        public void onFail(int code, String msg) {
                            FoxSdkController.showError(InitRequestCallback.this.controller, msg);
                        }

                        @Override
                        public void onSuccess(String msg) {
                            // Message what=0 carries the initPlatform flag boxed as a Boolean and is
                            // delivered 200 ms later.
                            InitRequestCallback.this.controller.handler.sendMessageDelayed(InitRequestCallback.this.controller.handler.obtainMessage(0, Boolean.valueOf(InitRequestCallback.this.initPlatform)), 200);
                        }
                    });
                }
            });
        }
    }

    /**
     * Handles the repeat request started by initAfterPermission. A denial that is not permanent
     * asks again, so the prompt repeats until the user grants the permission or denies it
     * permanently. A grant is only logged.
     */
    static class PermissionRetryCallback implements OpenPermissionUtils.OpenPermissionCallback {
        final FoxSdkController controller;

        PermissionRetryCallback(FoxSdkController controller) {
            this.controller = controller;
        }

        @Override
        public void onFail(List<String> permissions) {
            FoxSdkController.logPermissionResult(this.controller, "获取权限【失败】" + permissions.toString());
            boolean alwaysDenied = OpenPermissionUtils.hasAlwaysDeniedPermission(FoxSdkController.getContext(this.controller), permissions);
            if (!alwaysDenied) {
                FoxSdkController.requestPermissionAgain(this.controller);
            }
        }

        @Override
        public void onSuccess(List<String> permissions) {
            FoxSdkController.logPermissionResult(this.controller, "获取权限【成功】" + permissions.toString());
        }
    }

    /**
     * Opens the system settings through OpenPermissionUtils. Only a success report from it resumes
     * init; a failure report does nothing.
     */
    static class OpenSettingsListener implements DialogInterface.OnClickListener {
        final FoxSdkController controller;

        OpenSettingsListener(FoxSdkController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            OpenPermissionUtils.setPermission(FoxSdkController.getContext(this.controller), new OpenPermissionUtils.OpenPermissionSettingsCallback() {
                @Override
                public void onFail() {
                }

                @Override
                public void onSuccess() {
                    FoxSdkController.initAfterPermission(OpenSettingsListener.this.controller);
                }
            });
        }
    }

    /**
     * Decorates the game's callback: every event is passed on, with extra steps around it. Init
     * results hide the loading dialog. Failures of init, login, pay and switch are reported as
     * errors unless the message is the matching cancel string. Login and switch success set the
     * logged-in flag and save the token. Exit success first clears a started download notification
     * and submits a logout event.
     */
    static class ReportingCallback implements IFoxMsdkCallback {
        final FoxSdkController controller;
        final IFoxMsdkCallback callback;

        ReportingCallback(FoxSdkController controller, IFoxMsdkCallback callback) {
            this.controller = controller;
            this.callback = callback;
        }

        @Override
        public void onExitGameFail() {
            this.callback.onExitGameFail();
        }

        @Override
        public void onExitGameSuccess() {
            // Any error in this block is caught, so exit still goes on to the game callback.
            try {
                int notifyId = DownloadDialog.notifyId;
                FoxSdkController.logMessage(this.controller, "清除下载框");
                // The flag key is built from the notification id, so the same id both finds the
                // flag and names the notification to cancel.
                boolean isDownLoad = MConfigManager.getUpdateStartState(FoxSdkController.getContext(this.controller), "" + notifyId);
                if (isDownLoad) {
                    FoxSdkController.logMessage(this.controller, "开始下载，同时没有下载完成，需要取消通知栏");
                    NotificationManager nm = (NotificationManager) FoxSdkController.getContext(this.controller).getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(notifyId);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            boolean isLogin = FoxSdkController.isLoggedIn(this.controller);
            // The logout event is submitted when logged in, and exit success is reported whether
            // that call fails or succeeds.
            if (isLogin) {
                System.out.println("提交退出信息");
                FoxSdkController.getReportApi(this.controller).submitEvent("logout", new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        ReportingCallback.this.callback.onExitGameSuccess();
                    }

                    @Override
                    public void onSuccess(String result) {
                        ReportingCallback.this.callback.onExitGameSuccess();
                    }
                });
                // This return skips the immediate success call below, so the game hears of exit
                // success once, after the event call ends.
                return;
            }
            // Users who are not logged in get exit success immediately, with no event submitted.
            this.callback.onExitGameSuccess();
        }

        @Override
        public void onInitFail(String msg) {
            FoxSdkController.hideLoading(this.controller);
            // Every init failure is reported; unlike login, pay and switch, there is no cancel
            // string that skips the report.
            this.controller.reportError("error_init", msg);
            this.callback.onInitFail(msg);
        }

        @Override
        public void onInitSuccess() {
            FoxSdkController.hideLoading(this.controller);
            this.callback.onInitSuccess();
            if (FoxSdkController.getGameListener(this.controller) != null) {
                FoxSdkController.getGameListener(this.controller).onInit(FoxSdkController.getContext(this.controller));
            }
        }

        @Override
        public void onLoginFail(String msg) {
            // A message of exactly "login_cancel" marks a user cancel and skips the report; any
            // other text, including an empty one, is reported.
            if (!"login_cancel".equals(msg)) {
                this.controller.reportError("error_login", msg);
            }
            this.callback.onLoginFail(msg);
        }

        @Override
        public void onLoginSuccess(Bundle bundle) {
            FoxSdkController.setLoggedIn(this.controller, true);
            // The game is told before the token is saved and the login event is sent.
            this.callback.onLoginSuccess(bundle);
            FoxSdkController.saveUserInfo(this.controller, bundle);
        }

        @Override
        public void onLogoutFail(String msg) {
            this.callback.onLogoutFail(msg);
        }

        @Override
        public void onLogoutSuccess() {
            this.callback.onLogoutSuccess();
        }

        @Override
        public void onPayFail(String msg) {
            if (!"pay_cancel".equals(msg)) {
                this.controller.reportError("error_pay", msg);
            }
            this.callback.onPayFail(msg);
        }

        @Override
        public void onPaySuccess(Bundle bundle) {
            // The game callback runs before the optional listener.
            this.callback.onPaySuccess(bundle);
            if (FoxSdkController.getGameListener(this.controller) != null) {
                FoxSdkController.getGameListener(this.controller).onPayFinish(bundle);
            }
        }

        @Override
        public void onUserSwitchFail(String msg) {
            if (!"switch_cancel".equals(msg)) {
                this.controller.reportError("error_switch", msg);
            }
            this.callback.onUserSwitchFail(msg);
        }

        @Override
        public void onUserSwitchSuccess(Bundle bundle) {
            // Switch success is handled like login: the flag is set, the token is saved and a
            // login event is submitted.
            FoxSdkController.setLoggedIn(this.controller, true);
            this.callback.onUserSwitchSuccess(bundle);
            FoxSdkController.saveUserInfo(this.controller, bundle);
        }
    }

    /**
     * The login event result is only logged, whether the request succeeds or fails.
     */
    static class LoginEventCallback implements HttpCallBack {
        final FoxSdkController controller;

        LoginEventCallback(FoxSdkController controller) {
            this.controller = controller;
        }

        @Override
        public void onFail(int code, String msg) {
            FoxSdkController.logMessage(this.controller, msg);
        }

        @Override
        public void onSuccess(String msg) {
            FoxSdkController.logMessage(this.controller, msg);
        }
    }

    /**
     * Passes both results through unchanged; checkLogin decides which one to call.
     */
    static class LoginCheckCallback implements MsdkCallback {
        final FoxSdkController controller;
        final MsdkCallback callback;

        LoginCheckCallback(FoxSdkController controller, MsdkCallback callback) {
            this.controller = controller;
            this.callback = callback;
        }

        @Override
        public void onFail(String msg) {
            this.callback.onFail(msg);
        }

        @Override
        public void onSuccess(Bundle bundle) {
            this.callback.onSuccess(bundle);
        }
    }

    /**
     * Holds the game's raw pay map until the check passes, then hands it to the platform manager.
     */
    static class PayCallback implements MsdkCallback {
        final FoxSdkController controller;
        final Context context;
        final HashMap params;

        PayCallback(FoxSdkController controller, Context context, HashMap map) {
            this.controller = controller;
            this.context = context;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
            // Every failure is reported as "pay_cancel", so the wrapper skips the error report and the
            // failure's own message is lost.
            FoxSdkController.getCallback(this.controller).onPayFail("pay_cancel");
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.doPay(this.controller, this.context, this.params);
        }
    }

    /**
     * Same pattern as the role callbacks below: success forwards the saved map to the matching
     * PlatformManager method, and a failed check does nothing.
     */
    static class ServerSelectCallback implements MsdkCallback {
        final FoxSdkController controller;
        final HashMap params;

        ServerSelectCallback(FoxSdkController controller, HashMap map) {
            this.controller = controller;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.getSdkProxy(this.controller).serverSelect(this.params);
        }
    }

    /**
     * Success forwards the map to PlatformManager.roleCreate; a failed check does nothing.
     */
    static class RoleCreateCallback implements MsdkCallback {
        final FoxSdkController controller;
        final HashMap params;

        RoleCreateCallback(FoxSdkController controller, HashMap map) {
            this.controller = controller;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.getSdkProxy(this.controller).roleCreate(this.params);
        }
    }

    /**
     * Success forwards the map to PlatformManager.roleEnterGame; a failed check does nothing.
     */
    static class RoleEnterGameCallback implements MsdkCallback {
        final FoxSdkController controller;
        final HashMap params;

        RoleEnterGameCallback(FoxSdkController controller, HashMap map) {
            this.controller = controller;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.getSdkProxy(this.controller).roleEnterGame(this.params);
        }
    }

    /**
     * Success forwards the map to PlatformManager.roleLevelUp; a failed check does nothing.
     */
    static class RoleLevelUpCallback implements MsdkCallback {
        final FoxSdkController controller;
        final HashMap params;

        RoleLevelUpCallback(FoxSdkController controller, HashMap map) {
            this.controller = controller;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.getSdkProxy(this.controller).roleLevelUp(this.params);
        }
    }

    /**
     * Success forwards the map to PlatformManager.roleChangeName; a failed check does nothing.
     */
    static class RoleChangeNameCallback implements MsdkCallback {
        final FoxSdkController controller;
        final HashMap params;

        RoleChangeNameCallback(FoxSdkController controller, HashMap map) {
            this.controller = controller;
            this.params = map;
        }

        @Override
        public void onFail(String msg) {
        }

        @Override
        public void onSuccess(Bundle bundle) {
            FoxSdkController.getSdkProxy(this.controller).roleChangeName(this.params);
        }
    }

    /**
     * With a platform manager, the platform manager runs its own exit flow. Without one, exit
     * falls back to the system confirm dialog, and its result goes through the wrapped callback.
     * Exit success therefore still runs the notification cleanup, and the logout event when the
     * user is logged in.
     */
    static class ExitTask implements Runnable {
        final FoxSdkController controller;
        final Context context;

        ExitTask(FoxSdkController controller, Context context) {
            this.controller = controller;
            this.context = context;
        }

        @Override
        public void run() {
            if (FoxSdkController.getSdkProxy(this.controller) != null) {
                FoxSdkController.getSdkProxy(this.controller).doExitGame(this.context);
            } else {
                MViewUtil.showAndroidExit(this.context, new ResultCallback() {
                    @Override
                    public void onFail(String msg) {
                        FoxSdkController.getCallback(ExitTask.this.controller).onExitGameFail();
                    }

                    @Override
                    public void onSuccess() {
                        FoxSdkController.getCallback(ExitTask.this.controller).onExitGameSuccess();
                    }
                });
            }
        }
    }
}
