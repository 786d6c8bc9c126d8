/*
 * Routes the game's account, payment, role and exit requests either to a channel SDK (YXSDK) or to
 * the in-house SdkManager, based on isNewSdk. isNewSdk starts false and becomes true in
 * userLoginS. The M login reply handler calls userLoginS when the reply's type is "new", and from
 * then on switch, logout, pay, exit and some lifecycle calls go to SdkManager. Network replies
 * pass through MApi.checkResponse and then a parse step before the nested static callbacks decide
 * the outcome. Login and switch successes also pass an activation check, which may hold the result
 * until a group dialog is closed.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.model.pref.GameData;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.utils.JsonUtils;
import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.http.MApi;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.http.StatReporter;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.MResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.ChannelConfig;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.platform.YXSDK;
import com.torvato.sdk.m.utils.MLogUtil;
import com.torvato.sdk.m.utils.MViewUtil;
import com.torvato.sdk.m.utils.WebUtils;
import com.torvato.sdk.m.views.MoneySelectDialog;
import com.torvato.sdk.m.views.QqGroupDialog;
import com.torvato.sdk.msdk.controller.PlatformCore;
import com.torvato.sdk.s.core.SdkManager;
import com.torvato.sdk.s.core.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 描述：渠道管理，游戏请求交给渠道SDK(platformSdk)；M服务器登录返回type为"new"后，切换、注销、支付、退出改走自营SDK
 */
public class PlatformManager {
    /**
     * The context given to init, used for requests, dialogs, stats and the pay-mode setting.
     */
    Context context;
    /**
     * The game callback wrapped in a PlatformManagerCallback. Each IFoxMsdkCallback result from
     * this class, and from the channel SDK through setPlatformManager, goes through this wrapper
     * rather than the raw game callback.
     */
    IFoxMsdkCallback callback;
    /**
     * Created in init. It takes every account, pay and exit call while isNewSdk is false, and the
     * login, role and most lifecycle calls in every case.
     */
    PlatformCore platformSdk;
    /**
     * Built from the game data saved at init. It decides the exit mode and the SDK type that
     * ChannelExitCallback checks.
     */
    ChannelConfig channelConfig;
    //最近一次上报的角色信息，退出时随退出事件上报
    HashMap<String, String> extraParams;
    boolean isLogout = false;
    private MApi api;
    private SdkManager sdkManager;
    /**
     * Set only by userLoginS. Nothing in this class sets it back to false, so once set the
     * SdkManager route stays in use for this manager.
     */
    private boolean isNewSdk = false;
    //本次登录的激活值，查询入群状态时带上
    private String appActive;

    public void init(Context context, String gameKey, IFoxMsdkCallback callback) {
        this.context = context;
        // The game callback is wrapped once here, before either SDK is set up, because
        // setPlatformManager below needs the wrapped callback.
        this.callback = new PlatformManagerCallback(this, callback);
        this.api = new MApi(context);
        this.channelConfig = new ChannelConfig(GameData.getInitGameData(context));
        this.sdkManager = new SdkManager(context);
        // The in-house SDK's init result is only logged; it does not reach the game callback.
        this.sdkManager.init(context, gameKey, new ResultCallback() {
            @Override
            public void onSuccess() {
                sendLog("自营SDK初始化成功");
            }

            @Override
            public void onFail(String msg) {
                sendLog("自营SDK初始化失败:" + msg);
            }
        });
        // These handlers are set before any login. They are separate from the per-call
        // SdkSwitchCallback that userSwitch passes.
        this.sdkManager.setUserLogoutCallback(new SdkLogoutCallback(this));
        this.sdkManager.setUserSwitchCallback(new SdkSwitchCallback(this));
        this.platformSdk = new YXSDK();
        this.platformSdk.setPlatformManager(this, this.callback);
        // The channel SDK is initialised last, after setPlatformManager has given it this manager
        // and the wrapped callback.
        this.platformSdk.mInit(context);
    }

    /**
     * Static accessor through which the nested callback classes reach api.
     */
    static MApi getApi(PlatformManager manager) {
        return manager.api;
    }

    public void userLogin(Context context) {
        // Always goes to the channel SDK, even after isNewSdk has been set.
        platformSdk.mUserLogin(context);
    }

    //M服务器要求走自营SDK登录
    void userLoginS(Context context) {
        // The flag is set before the login starts, so switch, logout, pay and exit use SdkManager
        // even if this login fails or is cancelled.
        isNewSdk = true;
        sdkManager.userLogin(context, new SdkLoginCallback(this));
    }

    public void userSwitch(Context context) {
        if (isNewSdk) {
            // A fresh SdkSwitchCallback is passed in, so a successful switch still goes through
            // the activation check before it is reported.
            sdkManager.userSwitch(context, new SdkSwitchCallback(this));
        } else {
            platformSdk.mUserSwitch(context);
        }
    }

    public void userLogout(Context context) {
        if (isNewSdk) {
            // This call takes no callback. The only logout handler this class gives SdkManager is
            // the SdkLogoutCallback registered in init.
            sdkManager.userLogout();
        } else {
            platformSdk.mUserLogout(context);
        }
    }

    /**
     * 金额无效时先选择金额；否则自营SDK直接支付，渠道先创建M订单
     */
    public void userPay(Context context, HashMap<String, String> map) {
        // The amount is checked before choosing a route, so an invalid amount opens
        // MoneySelectDialog on either route. Its confirm action runs userPay again with the chosen
        // amount.
        if (!isMoney(map.get("money"))) {
            new MoneySelectDialog(context, new MoneySelectCallback(this, map, context)).show();
            return;
        }
        // In-house route: the game's fields are copied into a PayInfo, and success is reported
        // with the game's order_no added as "moid".
        if (isNewSdk) {
            PayInfo payInfo = new PayInfo();
            payInfo.setMoney(map.get("money"));
            payInfo.setOrderNo(map.get("order_no"));
            payInfo.setOrderName(map.get("order_name"));
            payInfo.setOrderExt(map.get("order_ext"));
            payInfo.setRoleId(map.get("role_id"));
            payInfo.setRoleName(map.get("role_name"));
            payInfo.setRoleLevel(map.get("role_level"));
            payInfo.setServerId(map.get("server_id"));
            payInfo.setServerName(map.get("server_name"));
            sdkManager.userPay(context, payInfo, new SdkPayCallback(this, map.get("order_no")));
            return;
        }
        // Channel route: an M order is created first, and OrderCallback then chooses web pay or
        // channel pay from the server reply.
        MReqPublic.mCreateOrder(context, map, new OrderCallback(this, map));
    }

    /**
     * Accepts only values that parse as a float greater than zero. "6" and "0.01" pass. "0", "-1",
     * "", "abc" and null fail, because every parse exception is caught, including the
     * NullPointerException for null.
     */
    private boolean isMoney(String money) {
        try {
            return Float.parseFloat(money) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 退出：自营SDK退出框；否则按渠道配置，0渠道退出，1SDK退出框，2SDK退出框后渠道退出
     */
    public void doExitGame(Context context) {
        if (isNewSdk) {
            sdkManager.userExit(context, new SdkExitCallback(this));
            return;
        }
        // Any value other than 1 or 2 uses the channel's own exit.
        switch (channelConfig.getExit()) {
            case 1:
                // Mode 1 shows only the SDK dialog and does not call the channel exit.
                MViewUtil.showAndroidExit(context, new ExitDialogCallback(this));
                break;
            case 2:
                // Mode 2 runs the channel exit only after the dialog reports success; see
                // ChannelExitCallback for the SDK types that skip it.
                MViewUtil.showAndroidExit(context, new ChannelExitCallback(this, context));
                break;
            default:
                platformSdk.mExitGame(context);
                break;
        }
    }

    /**
     * Records the data and reports the event but, unlike the role methods, does not notify the
     * channel SDK.
     */
    public void serverSelect(HashMap<String, String> map) {
        extraParams = map;
        sendEvent(this, "serverSelect", map);
    }

    /**
     * Each role method stores the map as extraParams, reports the event and then notifies the
     * channel SDK. SdkManager is not told about role events, whatever isNewSdk is.
     */
    public void roleCreate(HashMap<String, String> map) {
        extraParams = map;
        sendEvent(this, "roleCreate", map);
        platformSdk.mRoleCreate(map);
    }

    public void roleEnterGame(HashMap<String, String> map) {
        extraParams = map;
        sendEvent(this, "roleEnterGame", map);
        platformSdk.mRoleEnterGame(map);
    }

    public void roleLevelUp(HashMap<String, String> map) {
        extraParams = map;
        sendEvent(this, "roleLevelUp", map);
        platformSdk.mRoleUpgrade(map);
    }

    public void roleChangeName(HashMap<String, String> map) {
        extraParams = map;
        sendEvent(this, "roleChangeName", map);
        // A name change reaches the channel as mRoleUpdate.
        platformSdk.mRoleUpdate(map);
    }

    //M服务器登录返回
    public void loginResult(String response, MLoginCallback callback) {
        // The reply is fed straight into the success path of LoginResponseCallback, so its
        // network-failure branch is not used here.
        new LoginResponseCallback(this, callback).onSuccess(response);
    }

    //自营SDK登录结果，经激活检查后返回
    static void handleAuthResult(PlatformManager manager, Bundle bundle, MsdkCallback callback) {
        // The "app_active" value from the bundle drives the check. On a pass, AuthCheckCallback
        // returns this same bundle.
        checkAppActive(manager, bundle.getString("app_active"), new AuthCheckCallback(manager, callback, bundle));
    }

    /**
     * 激活检查：查询激活信息后引导入群；没有激活值或查询失败都算通过
     */
    static void checkAppActive(final PlatformManager manager, String appActive, MResultCallback callback) {
        // A null or empty value passes at once, with no request sent and appActive left unchanged.
        if (TextUtils.isEmpty(appActive)) {
            callback.onSuccess();
            return;
        }
        // Overwritten on each check, so the later group-state query uses the most recent value.
        manager.appActive = appActive;
        // One AppActiveCallback handles transport failure, checkResponse failure and the parsed
        // result. Its onFail reports a pass, so only a failing group-state step can make this
        // check fail.
        final AppActiveCallback lookup = new AppActiveCallback(manager, callback);
        MReqPublic.mAppActive(manager.context, appActive, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                manager.api.checkResponse(result, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        manager.api.parseActiveResult(data, lookup);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        lookup.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                lookup.onFail(msg);
            }
        });
    }

    static void joinQqGroup(PlatformManager manager, String codeId, String qqGroupKey, String url, MResultCallback callback) {
        // Sends the stored appActive and codeId. GroupStateCallback keeps the group key and url
        // for the dialog it may show.
        MReqPublic.mGroupState(manager.context, manager.appActive, codeId, new GroupStateCallback(manager, codeId, qqGroupKey, url, callback));
    }

    //事件上报，结果只记日志
    public static void sendEvent(final PlatformManager manager, final String event, HashMap<String, String> map) {
        // A new StatReporter is created for each event. Neither outcome reaches the game callback.
        new StatReporter(manager.context).submitEvent(event, map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                manager.sendLog("事件上报成功:" + event);
            }

            @Override
            public void onFail(int code, String msg) {
                manager.sendLog("事件上报失败:" + event + " " + msg);
            }
        });
    }

    void sendLog(String msg) {
        MLogUtil.log("PlatformManager", msg);
    }

    public void onStart() {
        platformSdk.mOnStart();
    }

    /**
     * Resume, pause and stop also reach SdkManager once isNewSdk is set. Start, destroy, restart,
     * new intents, configuration changes and activity results go only to the channel SDK.
     */
    public void onResume() {
        platformSdk.mOnResume();
        if (isNewSdk) {
            sdkManager.onResume();
        }
    }

    public void onPause() {
        platformSdk.mOnPause();
        if (isNewSdk) {
            sdkManager.onPause();
        }
    }

    public void onStop() {
        platformSdk.mOnStop();
        if (isNewSdk) {
            sdkManager.onStop();
        }
    }

    public void onDestroy() {
        platformSdk.mOnDestroy();
    }

    public void onRestart() {
        platformSdk.mOnRestart();
    }

    public void onNewIntent(Intent intent) {
        platformSdk.mOnNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platformSdk.mOnConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platformSdk.mOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports SdkManager logout results to the game. A cancelled logout reports nothing.
     */
    static class SdkLogoutCallback implements SdkResultCallback {
        final PlatformManager manager;

        SdkLogoutCallback(PlatformManager manager) {
            this.manager = manager;
        }

        public void onCancel(String message) {
        }

        public void onFail(String message) {
            this.manager.callback.onLogoutFail(message);
        }

        public void onSuccess(Bundle bundle) {
            this.manager.callback.onLogoutSuccess();
        }
    }

    /**
     * Switch result handler, for the switches the S SDK starts itself and for userSwitch; successful
     * auth is verified by handleAuthResult before switch success is reported.
     */
    static class SdkSwitchCallback implements SdkResultCallback {
        final PlatformManager manager;

        SdkSwitchCallback(PlatformManager manager) {
            this.manager = manager;
        }

        /**
         * The SDK's cancel message is ignored and the fixed "switch_cancel" is reported instead.
         */
        public void onCancel(String message) {
            this.manager.callback.onUserSwitchFail("switch_cancel");
        }

        public void onFail(String message) {
            this.manager.callback.onUserSwitchFail(message);
        }

        public void onSuccess(Bundle bundle) {
            PlatformManager.handleAuthResult(this.manager, bundle, new MsdkCallback() {
                public void onFail(String message) {
                    SdkSwitchCallback.this.manager.callback.onUserSwitchFail(message);
                }

                public void onSuccess(Bundle result) {
                    SdkSwitchCallback.this.manager.callback.onUserSwitchSuccess(result);
                }
            });
        }
    }

    /**
     * Handles the userLoginS result. A cancel is reported as "login_cancel". A success is reported
     * only after handleAuthResult's activation check passes, and it carries the SDK's bundle.
     */
    static class SdkLoginCallback implements SdkResultCallback {
        final PlatformManager manager;

        SdkLoginCallback(PlatformManager manager) {
            this.manager = manager;
        }

        public void onCancel(String message) {
            this.manager.callback.onLoginFail("login_cancel");
        }

        public void onFail(String message) {
            this.manager.callback.onLoginFail(message);
        }

        public void onSuccess(Bundle bundle) {
            PlatformManager.handleAuthResult(this.manager, bundle, new MsdkCallback() {
                public void onFail(String message) {
                    SdkLoginCallback.this.manager.callback.onLoginFail(message);
                }

                public void onSuccess(Bundle result) {
                    SdkLoginCallback.this.manager.callback.onLoginSuccess(result);
                }
            });
        }
    }

    /**
     * Carries the pending pay request and its context across the amount dialog.
     */
    static class MoneySelectCallback implements MoneySelectDialog.MoneyCallback {
        final PlatformManager manager;
        final HashMap params;
        final Context context;

        MoneySelectCallback(PlatformManager manager, HashMap params, Context context) {
            this.manager = manager;
            this.params = params;
            this.context = context;
        }

        public void onCancel() {
            this.manager.callback.onPayFail("pay_cancel");
        }

        public void onConfirm(String money) {
            // The chosen amount replaces "money" in the game's own map and userPay runs again. If
            // the new amount also fails isMoney, the dialog opens again.
            this.params.remove("money");
            this.params.put("money", money);
            this.manager.userPay(this.context, this.params);
        }
    }

    static class SdkPayCallback implements SdkResultCallback {
        final PlatformManager manager;
        /**
         * The game's order_no, captured when userPay started.
         */
        final String moid;

        SdkPayCallback(PlatformManager manager, String moid) {
            this.manager = manager;
            this.moid = moid;
        }

        public void onCancel(String message) {
            this.manager.callback.onPayFail("pay_cancel");
        }

        public void onFail(String message) {
            this.manager.callback.onPayFail(message);
        }

        public void onSuccess(Bundle bundle) {
            // The game's order number is added to the SDK bundle before success is reported.
            bundle.putString("moid", this.moid);
            this.manager.callback.onPaySuccess(bundle);
        }
    }

    /**
     * Handles the M order-creation reply on the channel route. A network failure, a checkResponse
     * failure or a parsePayResult failure each end in onPayFail with that step's message.
     */
    static class OrderCallback implements HttpCallBack {
        final PlatformManager manager;
        final HashMap<String, String> params;

        OrderCallback(PlatformManager manager, HashMap<String, String> params) {
            this.manager = manager;
            this.params = params;
        }

        public void onFail(int code, String message) {
            this.manager.callback.onPayFail(message);
        }

        public void onSuccess(String response) {
            PlatformManager.getApi(this.manager).checkResponse(response, new HttpCallBack() {
                public void onFail(int code, String message) {
                    OrderCallback.this.manager.callback.onPayFail(message);
                }

                public void onSuccess(String data) {
                    PlatformManager.getApi(OrderCallback.this.manager).parsePayResult(data, new MsdkCallback() {
                        public void onFail(String message) {
                            OrderCallback.this.manager.callback.onPayFail(message);
                        }

                        public void onSuccess(Bundle result) {
                            // Reads the M order number, route type, channel data and optional pay
                            // URL from the parsed reply.
                            String orderNoM = result.getString("no");
                            String type = result.getString("type");
                            String cchData = result.getString("cch_data");
                            String url = result.getString("url");
                            // For type "new", payment runs in a web page with the M order number
                            // attached, and setIsNewPay(true) stores that choice. Any other type
                            // goes to the channel SDK with setIsNewPay(false).
                            if("new".equals(type)) {
                                MConfigManager.setIsNewPay(OrderCallback.this.manager.context, true);
                                PayInfo payInfo = new PayInfo();
                                payInfo.setMoney(OrderCallback.this.params.get("money"));
                                payInfo.setOrderNo(OrderCallback.this.params.get("order_no"));
                                payInfo.setOrderName(OrderCallback.this.params.get("order_name"));
                                payInfo.setOrderExt(OrderCallback.this.params.get("order_ext"));
                                payInfo.setRoleId(OrderCallback.this.params.get("role_id"));
                                payInfo.setRoleName(OrderCallback.this.params.get("role_name"));
                                payInfo.setRoleLevel(OrderCallback.this.params.get("role_level"));
                                payInfo.setServerId(OrderCallback.this.params.get("server_id"));
                                payInfo.setServerName(OrderCallback.this.params.get("server_name"));
                                payInfo.setOrderNoM(orderNoM);
                                payInfo.setOrderExtM("");
                                // A missing or empty url falls back to SdkConfig.payUrl.
                                String targetUrl = TextUtils.isEmpty(url) ? SdkConfig.payUrl : url;
                                WebUtils.startPay(OrderCallback.this.manager.context, targetUrl, payInfo, new SdkResultCallback() {
                                    public void onCancel(String message) {
                                        OrderCallback.this.manager.callback.onPayFail("pay_cancel");
                                    }

                                    public void onFail(String message) {
                                        OrderCallback.this.manager.callback.onPayFail(message);
                                    }

                                    public void onSuccess(Bundle bundle) {
                                        // Unlike SdkPayCallback, this path adds no "moid" to the
                                        // bundle.
                                        OrderCallback.this.manager.callback.onPaySuccess(bundle);
                                    }
                                });
                                return;
                            }

                            MConfigManager.setIsNewPay(OrderCallback.this.manager.context, false);
                            // The game's map is modified in place: the M order number and channel
                            // data are added as order_no_m and order_cch_data before the map goes
                            // to the channel SDK.
                            OrderCallback.this.params.put("order_no_m", orderNoM);
                            OrderCallback.this.params.put("order_cch_data", cchData);
                            OrderCallback.this.manager.platformSdk.mUserPay(OrderCallback.this.manager.context, OrderCallback.this.params);
                        }
                    });
                }
            });
        }
    }

    /**
     * Handles the SdkManager exit. Cancel and failure both report onExitGameFail, which carries no
     * message.
     */
    static class SdkExitCallback implements SdkResultCallback {
        final PlatformManager manager;

        SdkExitCallback(PlatformManager manager) {
            this.manager = manager;
        }

        public void onCancel(String message) {
            this.manager.callback.onExitGameFail();
        }

        public void onFail(String message) {
            this.manager.callback.onExitGameFail();
        }

        public void onSuccess(Bundle bundle) {
            this.manager.callback.onExitGameSuccess();
        }
    }

    /**
     * Mode 1 handler: the SDK dialog's result is reported directly.
     */
    static class ExitDialogCallback implements ResultCallback {
        final PlatformManager manager;

        ExitDialogCallback(PlatformManager manager) {
            this.manager = manager;
        }

        public void onFail(String message) {
            this.manager.callback.onExitGameFail();
        }

        public void onSuccess() {
            this.manager.callback.onExitGameSuccess();
        }
    }

    /**
     * Exit result handler that reports success after a successful step, optionally running the
     * platform SDK exit first, and failure after a failed one.
     */
    static class ChannelExitCallback implements ResultCallback {
        final PlatformManager manager;
        final Context context;

        ChannelExitCallback(PlatformManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        public void onFail(String message) {
            this.manager.callback.onExitGameFail();
        }

        public void onSuccess() {
            // SDK types 102 and 104 skip the platform SDK's own exit
            if((this.manager.channelConfig.getSdk() == 102) || (this.manager.channelConfig.getSdk() == 104)) {
                this.manager.callback.onExitGameSuccess();
            }
            else {
                // The channel exit is started and success is reported straight away, without
                // waiting for any result from the channel.
                this.manager.platformSdk.mExitGame(this.context);
                this.manager.callback.onExitGameSuccess();
            }
        }
    }

    /**
     * Handles the M server login reply for the MLoginCallback passed to loginResult, not the game
     * callback.
     */
    static class LoginResponseCallback implements HttpCallBack {
        final PlatformManager manager;
        final MLoginCallback callback;

        LoginResponseCallback(PlatformManager manager, MLoginCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        public void onFail(int code, String message) {
            this.callback.onFail(message);
        }

        /**
         * Steps run in this order: show an optional web dialog, divert to userLoginS when type is
         * "new", otherwise build the login bundle and run the activation check.
         */
        public void onSuccess(String response) {
            PlatformManager.getApi(this.manager).parseLoginResult(response, new MsdkCallback() {
                public void onFail(String message) {
                    LoginResponseCallback.this.callback.onFail(message);
                }

                public void onSuccess(Bundle result) {
                    // "dialog" holds JSON. Its target_url is opened in a web dialog that can be
                    // closed with back unless touch_back_close is "2"; for example,
                    // {"touch_back_close":"2"} gives touchBackClose false.
                    String value = result.getString("dialog");
                    if(!TextUtils.isEmpty(value)) {
                        try {
                            JSONObject dialogJson = new JSONObject(value);
                            String targetUrl = JsonUtils.getString(dialogJson, "target_url");
                            boolean touchBackClose = !"2".equals(JsonUtils.getString(dialogJson, "touch_back_close"));

                            WebUtils.showWebDialog(LoginResponseCallback.this.manager.context, targetUrl, touchBackClose, true, null);
                        }
                        catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    value = result.getString("type");
                    if("new".equals(value)) {
                        // Starts the SdkManager login and tells the caller through onSwitch. The
                        // final result then reaches the game through SdkLoginCallback, not this
                        // MLoginCallback.
                        LoginResponseCallback.this.manager.userLoginS(LoginResponseCallback.this.manager.context);
                        LoginResponseCallback.this.callback.onSwitch();
                        return;
                    }

                    // Only token and cch_data are passed on; the other fields of the parsed reply
                    // are dropped.
                    Bundle loginData = new Bundle();
                    value = result.getString("token");
                    loginData.putString("token", value);
                    value = result.getString("cch_data");
                    loginData.putString("cch_data", value);
                    value = result.getString("app_active");
                    // With no activation value, success is reported at once; otherwise it waits
                    // for checkAppActive.
                    if(TextUtils.isEmpty(value)) {
                        LoginResponseCallback.this.callback.onSuccess(loginData);
                        return;
                    }

                    PlatformManager.checkAppActive(LoginResponseCallback.this.manager, value, new MResultCallback() {
                        public void onFail(String message) {
                            LoginResponseCallback.this.callback.onFail(message);
                        }

                        public void onSuccess() {
                            LoginResponseCallback.this.callback.onSuccess(loginData);
                        }
                    });
                }
            });
        }
    }

    /**
     * Converts the activation check's plain pass or fail into an MsdkCallback result, returning
     * the login or switch bundle it has held since handleAuthResult.
     */
    static class AuthCheckCallback implements MResultCallback {
        final PlatformManager manager;
        final MsdkCallback callback;
        final Bundle bundle;

        AuthCheckCallback(PlatformManager manager, MsdkCallback callback, Bundle bundle) {
            this.manager = manager;
            this.callback = callback;
            this.bundle = bundle;
        }

        public void onFail(String message) {
            this.callback.onFail(message);
        }

        public void onSuccess() {
            this.callback.onSuccess(this.bundle);
        }
    }

    /**
     * Handles the parsed activation info. A parse failure counts as a pass; a success starts the
     * group-state query with the returned url, group key and code id.
     */
    static class AppActiveCallback implements MsdkCallback {
        final PlatformManager manager;
        final MResultCallback callback;

        AppActiveCallback(PlatformManager manager, MResultCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        public void onFail(String message) {
            this.callback.onSuccess();
        }

        public void onSuccess(Bundle result) {
            String url = result.getString("url");
            String groupKey = result.getString("a_qq_group_key");
            String codeId = result.getString("code_id");
            // Only logged. Each value is null if the reply lacks that key.
            this.manager.sendLog((("<a_qq_group_key>" + groupKey) + "<url>" + url + "<code_id>" + codeId));
            PlatformManager.joinQqGroup(this.manager, codeId, groupKey, url, new MResultCallback() {
                public void onFail(String message) {
                    AppActiveCallback.this.callback.onFail(message);
                }

                public void onSuccess() {
                    AppActiveCallback.this.callback.onSuccess();
                }
            });
        }
    }

    /**
     * Keeps the group data for the dialog until the group-state reply arrives.
     */
    static class GroupStateCallback implements HttpCallBack {
        final PlatformManager manager;
        final String codeId;
        final String qqGroupKey;
        final String url;
        final MResultCallback callback;

        GroupStateCallback(PlatformManager manager, String codeId, String qqGroupKey, String url, MResultCallback callback) {
            this.manager = manager;
            this.codeId = codeId;
            this.qqGroupKey = qqGroupKey;
            this.url = url;
            this.callback = callback;
        }

        /**
         * A failed request, checkResponse or checkGroupState fails the caller, and through
         * AppActiveCallback this fails the login or switch.
         */
        public void onFail(int code, String message) {
            this.callback.onFail(message);
        }

        public void onSuccess(String response) {
            PlatformManager.getApi(this.manager).checkResponse(response, new HttpCallBack() {
                public void onFail(int code, String message) {
                    GroupStateCallback.this.callback.onFail(message);
                }

                public void onSuccess(String data) {
                    PlatformManager.getApi(GroupStateCallback.this.manager).checkGroupState(data, new HttpCallBack() {
                        public void onFail(int code, String message) {
                            GroupStateCallback.this.callback.onFail(message);
                        }

                        public void onSuccess(String state) {
                            // State "0" shows QqGroupDialog and holds the caller's success until
                            // the dialog is dismissed; any other state passes at once.
                            if("0".equals(state)) {
                                QqGroupDialog dialog = new QqGroupDialog(GroupStateCallback.this.manager.context);
                                dialog.setGroupInfo(GroupStateCallback.this.codeId, GroupStateCallback.this.qqGroupKey, GroupStateCallback.this.url);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        GroupStateCallback.this.callback.onSuccess();
                                    }
                                });
                                dialog.show();
                                return;
                            }

                            GroupStateCallback.this.callback.onSuccess();
                        }
                    });
                }
            });
        }
    }
}
