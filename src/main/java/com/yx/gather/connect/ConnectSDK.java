/*
 * Connects a game to an in-house account and payment flow or to a third-party plugin flow, and
 * picks between them by channel id and by a platform flag fetched from the server. Login, pay,
 * logout and exit requests enter through the public methods. In-house requests go to LoginControl
 * or ControlCenter, and the rest go to UserPlugin or PayPlugin. Outcomes come back as integer
 * codes through SDK.onResult into mSDKListener, which passes them to the game's SDKCallBack.
 * initSDK must run first, because it fills BaseInfo and sets the callback that the listener calls
 * directly. The lifecycle methods forward activity events to SDK and usually also to
 * LogReportUtils.
 */
package com.yx.gather.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CheckAccountUpgradeBean;
import com.yx.gamesdk.net.model.GetOrderResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.model.WxPlatform;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.YXManage;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKListener;
import com.yx.gather.SDKUser;
import com.yx.gather.order.Order;
import com.yx.gather.order.OrderUtils;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class ConnectSDK {

    private final String TAG = "" + getClass().toString();

    private final int mMaxPrice = 10000;

    /**
     * True while a third-party order request is in flight. sdkPay sets it, and both callbacks of
     * getThirdOrder and OrderTask.onPostExecute clear it. While it is true, sdkPay refuses new
     * orders with a toast.
     */
    private boolean isGetOreder;

    /**
     * Becomes true only when the getLoginType request succeeds. While it is false, sdkLogin
     * fetches the type again instead of logging in.
     */
    private boolean isGetLoginType;

    /**
     * Holds the params from the latest sdkPay call or OrderTask. getThirdOrder builds its request
     * from this field, and the listener reports it when code 10 arrives.
     */
    private PayParams mPayParams;

    /**
     * Holds the server's platform flag. It starts as "0" (THIRDPLATFORM), so until the fetch
     * succeeds, channels other than "1" are treated as third-party by sdkExit and sdkLogout.
     */
    private String mLoginPlatformFlag = "0";

    private static ConnectSDK mInstance;

    /**
     * Static, so it is shared with every instance. initSDK sets it and the listener calls it
     * without a null check.
     */
    private static SDKCallBack mSDKCallBack;

    /**
     * Set by sdkLogin when the login type is not known yet. The getLoginType success handler then
     * calls sdkLogin once and clears it.
     */
    private boolean isLoginAfter = false;

    /**
     * Values compared against mLoginPlatformFlag: "0" routes to the plugin flow and "1" to the
     * in-house flow.
     */
    private final String THIRDPLATFORM = "0";
    private final String YXPLATFORM = "1";

    public PayParams getPayParams() {
        return mPayParams;
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();

        }
        return mInstance;
    }

    public ConnectSDK() {
        isGetOreder = false;
        isGetLoginType = false;
    }

    /**
     * Receives every code raised through SDK.onResult once initSDK has registered it. Codes 1, 8,
     * 10, 11, 33, 34 and 37 map to SDKCallBack methods, and any other code is only logged.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int resultCode, String msg) {
            Log.i("yx", "code : " + resultCode + ",message : " + msg);
            // On channel "1", once Constants.ISPAYCALLBACK is true, further pay codes are dropped
            // here. The game therefore hears one pay outcome for as long as the flag stays set.
            if (isTanwanPayCallBack(resultCode)) {
                Log.e("yx", "pay not callback,return");
                return;
            }
            switch (resultCode) {
                case 1:
                    mSDKCallBack.onInitResult(resultCode);
                    break;
                case 8:
                    // Logout clears the auto-login preference, removes the floating view and
                    // blanks the user's fields before the game is told. The game never sees stale
                    // user data this way.
                    if(BaseInfo.gContext != null){
                        SPUtils.put(BaseInfo.gContext,"isautologin",false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(resultCode);
                    break;
                case 10:
                case 11:
                case 33:
                    // Only success (code 10) is reported to LogReportUtils, using the mPayParams
                    // saved by the last sdkPay.
                    if(resultCode == 10){
                        Log.e("yx","jrtt pay suc");
                        LogReportUtils.getDefault().onPayReport(mPayParams,null,true);
                    }
                    // Set after any pay outcome. isTanwanPayCallBack reads this flag to suppress
                    // later duplicates on channel "1".
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(resultCode);
                    break;
                case 34:
                    try{
                        // If the YX_ISGAMEEXIT metadata is true, the game handles exit itself.
                        // Otherwise the SDK shows its own confirm dialog. If the lookup throws,
                        // the exception is logged and the exit report is skipped.
                        if(CommonUtils.getBooleanFromMateData(SDK.getInstance().getContext(), "YX_ISGAMEEXIT")){
                            mSDKCallBack.onExitResult(true);
                        } else {
                            exitGame();
                        }
                        LogReportUtils.getDefault().onExitResult();
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e("yx","退出异常");
                    }

                    break;
                // Code 37 reaches onLogoutResult like code 8, but does not clear the preference,
                // the float view or the user fields.
                case 37:
                    mSDKCallBack.onLogoutResult(resultCode);
                    break;
            }
        }
    };

    /**
     * Returns true only when the channel is "1", the code is 10, 11 or 33, and ISPAYCALLBACK is
     * set. For example, channel "2" with code 10 gives false, so the code is delivered.
     */
    private boolean isTanwanPayCallBack(int resultCode) {
        if (isOfficeWeb()) {
            if ((resultCode == 10 || resultCode == 33 || resultCode == 11) && Constants.ISPAYCALLBACK) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isToLogin = false;

    /**
     * setAppInfo runs first so BaseInfo.gChannelId exists before isOfficeWeb reads it. The
     * listener is registered before SDK.init so init codes reach it. gSessionObj, nulled in
     * setAppInfo, gets a fresh empty LoginReturn. getLoginType runs last.
     */
    public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
        setAppInfo(activity);
        Log.e("yx","BaseInfo.gChannelId ： " + BaseInfo.gChannelId);
        mSDKCallBack = sdkCallBack;
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);
        BaseInfo.gSessionObj = new LoginReturn();
        LogReportUtils.getDefault().initLogReport(activity);
        getLoginType(activity);
    }

    /**
     * Posts an accountUp request with the current user's token and id, so a user must already be
     * set. On success it stores the returned state in BaseInfo.isHaveAccountUpgrade. Errors are
     * ignored.
     */
    protected void chackAccountUpgrade(){
        SDKHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("accountUp")
                    .addParams("type", "1")
                    .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                    .addParams("uid", "" + SDK.getInstance().getSDKUser().getUserID())
                    .build()
                    .execute(new Callback<CheckAccountUpgradeBean>(CheckAccountUpgradeBean.class) {

                        @Override
                        protected void onError(int ret, String msg) {

                        }

                        @Override
                        protected void onNext(CheckAccountUpgradeBean t) {
                            BaseInfo.isHaveAccountUpgrade = t.getState();
                        }
                    });
    }


    /**
     * Copies app id, key, app ids and channel from manifest metadata into the static BaseInfo
     * fields. Every later request and channel check reads from there.
     */
    private void setAppInfo(final Activity activity) {
        final int appid = CommonUtils.getIntFromMateData(activity, "YX_GAME_ID");
        final String appkey = CommonUtils.getStringFromMateData(activity, "YX_APP_KEY");
        Log.e("qt", "channelid : " + CommonUtils.getIntFromMateData(activity, "YX_CHANNELID"));
        BaseInfo.gAppId = appid + "";
        BaseInfo.gAppKey = appkey;
        BaseInfo.gContext = activity;
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(activity, "YX_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(activity, "YX_QQAPPID");
        // A channel of 0 becomes "1", which makes isOfficeWeb true. For example, missing metadata
        // gives "1", while a value of 7 gives "7".
        BaseInfo.gChannelId = (CommonUtils.getIntFromMateData(activity, "YX_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(activity, "YX_CHANNELID")) + "";
        BaseInfo.gSessionObj = null;
        YXManage.getInstance().activateGame(activity);

        // An app id of 0 or an empty key shows a dialog that cannot be dismissed. Its only button
        // finishes the activity and ends the process.
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            Log.i("yx", "appid : " + appid + "\n" + "appkey : " + appkey);
        }
    }


    /**
     * Asks the server which login platform this channel uses. On success it records the flag and
     * raises code 1 for channel "1" or flag "1"; for other platforms no code 1 is raised from
     * here. On error isGetLoginType stays false, so the next sdkLogin retries.
     */
    private void getLoginType(final Activity activity) {
        SDKHttpUtils.getInstance().post().url("http://app.sdk.example/sdk/state.php")
                .addDo("login")
                .addParams("json", "1")
                .addParams("platform", BaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform result) {
                isGetLoginType = true;
                mLoginPlatformFlag = result.getPlatform();
                Log.i("yx", "mLoginPlatformFlag is " + mLoginPlatformFlag);
                if (mLoginPlatformFlag.equals(YXPLATFORM) || isOfficeWeb()) {
                    SDK.getInstance().onResult(1, "init success");
                    Log.i("yx", "mLoginPlatformFlag is  YX_PLATFORM");
                }else{
                    Log.i("yx", "mLoginPlatformFlag is  T_PLATFORM");
                }
                // Cleared after the call. Since isGetLoginType is already true, the nested
                // sdkLogin proceeds to log in instead of deferring again.
                if(isLoginAfter){
                    sdkLogin(activity);
                    isLoginAfter = false;
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                isGetLoginType = false;
                ToastUtils.toastShow(activity, msg);
            }
        });
    }


    /**
     * Defers until the login type is known. It then drops calls that arrive within 500 ms of the
     * last one. Channel "1" or flag "1" uses the in-house login, with type "3" when YX_ISTENCENT
     * metadata is true and "1" otherwise. Any other case uses the plugin login.
     */
    public void sdkLogin(Activity activity) {
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
        } else if(IsFastClickUtils.isFastClick(500)){
            Log.e("yx","onclick to fast");
        }else{
            if (isOfficeWeb() || mLoginPlatformFlag.equals(YXPLATFORM)) {
                Log.i("yx", "is tencent : " + CommonUtils.getBooleanFromMateData(activity, "YX_ISTENCENT"));
                if(CommonUtils.getBooleanFromMateData(activity, "YX_ISTENCENT")){
                    TencentLogin(activity,"3");
                } else {
                    officeWebLogin(activity,"1");
                }
            } else {
                UserPlugin.getInstance().login();
            }
        }
    }

    private void officeWebLogin(Activity activity,String login_type) {
        LoginControl.getInstance().login(activity, login_type);//1
    }

    private void TencentLogin(Activity activity,String login_type) {
        LoginControl.getInstance().tencentLogin(activity, login_type);//3
    }

    private void qudaoLogin(Activity activity) {
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
    }

    /**
     * Builds the user from BaseInfo.gSessionObj, which an earlier login must have filled. The uid
     * goes through Integer.valueOf, so a non-numeric uid throws NumberFormatException before the
     * user is stored. The user is stored in SDK before the game is notified.
     */
    public void yxOnAuthResult() {
        SDKUser user = new SDKUser();
        user.setThirdUsername(BaseInfo.gSessionObj.getUname());
        user.setUsername(BaseInfo.gSessionObj.getUname());
        user.setThirdUserID(BaseInfo.gSessionObj.getUid());
        user.setUserID(Integer.valueOf(BaseInfo.gSessionObj.getUid()));
        user.setToken(BaseInfo.gSessionObj.getSessionid());
        SDK.getInstance().setUser(user);
        if (mSDKCallBack != null) {
            mSDKCallBack.onLoginResult(user);
        }
    }

    /**
     * Posts the extension string, and the server's reply is decoded directly into an SDKUser. That
     * user is stored and passed to onLoginResult. Errors show a toast, and onErrorData is
     * overridden to do nothing.
     */
    public void getExtLogin(final Activity activity, String userextension){
        SDKHttpUtils.getInstance().post().url("http://app.sdk.example/sdk/index.php")
                .addDo("extLogin")
                .addParams("extension",userextension)
                .build().execute(new CallBackAdapter<SDKUser>(SDKUser.class) {
            @Override
            protected void onNext(SDKUser result) {
                SDK.getInstance().setUser(result);
                if (mSDKCallBack != null) {
                    mSDKCallBack.onLoginResult(result);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(activity, msg);
            }

            @Override
            public void onErrorData(int ret, String msg, String url, String mParameters) {

            }
        });

    }


    /**
     * A repeat call within 500 ms is dropped. Otherwise the params are saved. Channel "1" hands
     * off to ControlCenter. Any other channel starts a third-party order unless one is already in
     * flight.
     */
    public void sdkPay(Activity activity, PayParams payParams) {
        if(IsFastClickUtils.isFastClick(500)){
            Log.e("yx","onclick to fast");
        }else{
            Log.e("yx","金额 ： " + payParams.getPrice());
            mPayParams = payParams;
            if (isOfficeWeb()) {
                ControlCenter.getInstance().pay(activity);
            } else {
                if(isGetOreder){
                    ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                }else{
                    isGetOreder = true;
                    getThirdOrder(activity, payParams);
                }

            }
        }

    }

    /**
     * Builds the order request from mPayParams, which is the same object as payParams when called
     * from sdkPay, plus the current user, so a user must be set. On success the server's order id
     * replaces the game's, and the params go to PayPlugin. A reply without data only shows its
     * message.
     */
    private void getThirdOrder(final Activity activity,final PayParams payParams) {
        SDKHttpUtils.getInstance().post().url("https://app.sdk.example/sdk/pm.php")
                .addDo("lyOrder")
                .addParams("op", "lyOrder")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", SDK.getInstance().getSDKUser().getUserID() + "")
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", SDK.getInstance().getSDKUser().getThirdUserID() + "")
                .addParams("ratio", CommonUtils.getIntFromMateData(activity, "YX_RATIO")+"")
                .build().execute(new CallBackAdapter<GetOrderResult>(GetOrderResult.class) {
                    @Override
                    protected void onNext(GetOrderResult getOrderResult) {
                        // Cleared before the result is checked, so a failed reply still lets the
                        // next sdkPay place an order.
                        isGetOreder = false;
                        if(getOrderResult.getData() != null){
                            payParams.setOrderID(getOrderResult.getData().getOrderid());
                            PayPlugin.getInstance().pay(payParams);
                        }else{
                            ToastUtils.toastShow(activity,getOrderResult.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        isGetOreder = false;
                        ToastUtils.toastShow(activity, msg);
                    }
                });
    }

    /**
     * Copies the server's order id and extension into the params before handing them to PayPlugin.
     * OrderTask uses it after a non-null order.
     */
    private void onGetOrder(Activity activity, PayParams payParams, Order order) {
        payParams.setOrderID(order.getOrder());
        payParams.setExtension(order.getExtension());
        PayPlugin.getInstance().pay(payParams);
    }

    private void yxPay(Activity activity, WxPlatform platForm) {
        if (platForm.getPlatform().equals(YXPLATFORM)) {
            ControlCenter.getInstance().newPay(activity);
        } else {
            ControlCenter.getInstance().pay(activity);
        }
    }

    /**
     * Raises code 34 itself when (channel "1" and exit unsupported) or when the flag is not "0".
     * Since isSupportExit is false on channel "1", that channel always takes this branch. For
     * example, channel "5" with flag "1" gives code 34, while channel "5" with flag "0" calls
     * UserPlugin.exit.
     */
    public void sdkExit(Activity activity) {
        Log.i("yx", "exit");
        if ((isOfficeWeb() && (!isSupportExit()) || (!mLoginPlatformFlag.equals(THIRDPLATFORM)))) {
            Log.i("yx", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
        } else {
            Log.i("yx", "isSupportExit");
            UserPlugin.getInstance().exit();
        }
    }

    /**
     * The plugin logout is used only when the channel is not "1" and the flag is "0". Otherwise it
     * posts unlogin. On success it raises code 8, whose listener branch also clears the user. On
     * error it only closes the loading dialog.
     */
    public void sdkLogout(final Activity activity) {
        Log.i("yx", "logout");
        if (!isOfficeWeb() && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            UserPlugin.getInstance().logout();
        } else {
            Log.i("yx", "logout game inner");
            // The loading dialog is shown only when the network is available, but the request is
            // sent either way.
            if (CommonUtils.isNetWorkAvailable(activity)) {
                LoadingDialog.showDialogForLoading(activity, "正在注销", true);
            }
            SDKHttpUtils
                    .getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn loginResult) {
                            SDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            LoadingDialog.cancelDialogForLoading();
                        }
                    });
        }
    }

    /**
     * Always false on channel "1"; otherwise the plugin reports whether it supports "exit".
     */
    private boolean isSupportExit() {
        return isOfficeWeb() ? false : UserPlugin.getInstance().isSupport("exit");
    }

    /**
     * Blanks the fields of the existing user object in place, so getSDKUser keeps returning the
     * same object. Does nothing when no user is set.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getSDKUser() != null) {
            SDK.getInstance().getSDKUser().setExtension("");
            SDK.getInstance().getSDKUser().setThirdUserID("");
            SDK.getInstance().getSDKUser().setThirdUsername("");
            SDK.getInstance().getSDKUser().setToken("");
            SDK.getInstance().getSDKUser().setUserID(0);
            SDK.getInstance().getSDKUser().setUsername("");
        }
    }

    /**
     * Acts only while Constants.PAYDIALOGSHOWING is true on channel "1". The result is read from
     * the "resultCode" extra, falling back to "pay_result".
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("yx", "requestCode : " + requestCode);
        Log.e("yx", "resultCode : " + resultCode);
        if (Constants.PAYDIALOGSHOWING && BaseInfo.gChannelId.equals("1")) {
            if (data == null) {
                Log.i("yx", "data == null");
            } else {
                String returnMsg = "";
                int payCode = Constants.PAYRESULTEND;
                String pay_result = data.getStringExtra("resultCode");
                Log.i("yx", "requestCode : " + requestCode);
                Log.i("yx", "resultCode : " + resultCode);
                Log.i("yx", "respCode : " + pay_result);
                if (TextUtils.isEmpty(pay_result)) {
                    pay_result = data.getStringExtra("pay_result");
                }
                // "success" in any case gives 10. "cancel" in any case, a missing value, or
                // exactly "NOTPAY" gives 33. "fail" in any case gives 11. Any other value raises
                // no code and keeps PAYRESULTEND.
                if (!TextUtils.isEmpty(pay_result) && pay_result.equalsIgnoreCase("success")) {
                    returnMsg = "支付成功";
                    payCode = 10;
                    SDK.getInstance().onResult(10, "pay success");
                } else if (!TextUtils.isEmpty(pay_result) && pay_result.equalsIgnoreCase("cancel") || TextUtils.isEmpty(pay_result) || pay_result.equals("NOTPAY")) {
                    SDK.getInstance().onResult(33, "pay cancel");
                    payCode = 33;
                    returnMsg = "支付取消";
                } else if (!TextUtils.isEmpty(pay_result) && pay_result.equalsIgnoreCase("fail")) {
                    SDK.getInstance().onResult(11, "pay fail");
                    payCode = 11;
                    returnMsg = "支付失败";
                }
                // Posted for every non-null result, including unrecognised values, carrying the
                // chosen code and message.
                EventBus.getDefault().post(new PayResultEvent(payCode, returnMsg));
            }
        }
    }

    /**
     * Reads BaseInfo.gChannelId directly, so it must run after setAppInfo has set it.
     */
    public boolean isOfficeWeb() {
        Log.e("yx", "channelid : " + BaseInfo.gChannelId);
        return BaseInfo.gChannelId.equals("1");
    }

    public boolean isNewsResultOn = false;
    /**
     * Pay results are decoded first, so codes 10, 11 and 33 reach the listener before SDK forwards
     * the same result onward.
     */
    public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Each lifecycle method must be called from the game activity's matching callback. onStart and
     * onRequestPermissionsResult only forward to SDK, while the others also notify LogReportUtils.
     */
    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
        SDK.getInstance().onNewIntent(activity, newIntent);
        LogReportUtils.getDefault().onNewIntentReport(newIntent);
    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a cancelable confirm dialog on the SDK's context. The positive button, labelled
     * cancel, only dismisses it. The neutral button finishes the activity and ends the process.
     */
    private void exitGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确认退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.setNeutralButton("退出", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        builder.show();
    }


    /**
     * Fetches an Order through OrderUtils on a background thread, with a loading dialog shown
     * before the fetch and closed after it.
     */
    class OrderTask extends AsyncTask<PayParams, Void, Order> {

        private Activity activity;

        /**
         * Overwrites the outer mPayParams. doInBackground then reads that field and ignores its
         * varargs.
         */
        public OrderTask(Activity activity, PayParams params) {
            this.activity = activity;
            mPayParams = params;
        }

        @Override
        protected Order doInBackground(PayParams... params) {
            return OrderUtils.getOrder(activity, mPayParams);
        }

        protected void onPostExecute(Order order) {
            LoadingDialog.cancelDialogForLoading();
            // The in-flight flag is cleared before the null check, so a failed order still allows
            // a retry after the toast.
            isGetOreder = false;
            if (order == null) {
                ToastUtils.toastShow(activity, "下单失败，请重试");
                return;
            }
            onGetOrder(activity, mPayParams, order);
        }

        protected void onPreExecute() {
            LoadingDialog.showDialogForLoading(activity, "正在下单，请稍后", false);
        }
    }
}
