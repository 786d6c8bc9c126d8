/*
 * Bridges the host SDK's PlatformCore hooks to the com.yx.gamesdk API singleton: each m* override
 * calls super, logs, and then forwards either straight to API or to a private detail method.
 * detailInit registers one SDKCallBack, and it turns init, login, logout, pay and exit results
 * into getPlatformCallBack() calls. A login result goes on to toMyServerLogin, which posts uid and
 * token to the game server through MReqPublic.mLogin. The fields isLogin, isPlatformSwitch and
 * switchTime are shared between the public calls and the asynchronous callback, and together they
 * tell a switch-driven logout from a user logout. mInit must run first, because the API calls use
 * mActivity and the pay dispatch uses mContext, and both are set there.
 */
package com.torvato.sdk.m.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.msdk.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.yx.gamesdk.API;
import com.yx.gather.PayParams;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.yx.gather.UserExtraData;

import java.util.HashMap;

import org.json.JSONObject;

public class YXSDK extends PlatformCore {
    private static final String PlatformName = "YX-SDK";
    /**
     * Set only in mInit; the later calls use it in place of the Context argument they receive.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * True after mUserSwitch and false after mUserLogin. It is read when the server login answers,
     * not when the request is made, so it decides whether that result is reported as a switch or
     * as a login.
     */
    private boolean isPlatformSwitch = false;
    /**
     * Set true by onLoginResult and false by onLogoutResult. detailUserSwitch uses it to choose
     * between logging out first and opening the login directly.
     */
    private boolean isLogin = false;
    /**
     * Millisecond timestamp of the last switch-driven logout. It starts at 0, so the 500 ms check
     * in onLogoutResult fails for any logout before a switch.
     */
    private long switchTime = 0;

    @Override
    public void mInit(final Context context) {
        super.mInit(context);
        this.mContext = context;
        // The context passed to mInit must be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) mContext;
        sendLog(PlatformName + "mInit");
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "mUserLogin");
        // Reset so that a login started here is reported as a plain login even if an earlier
        // switch had set the flag.
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "mUserSwitch");
        // Set before detailUserSwitch so the later server-login result is routed as a switch.
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mUserPay(Context context, final HashMap<String, String> map) {
        super.mUserPay(context, map);
        sendLog(PlatformName + "mUserPay");
        // Payment is dispatched on the UI thread of the context stored at init, not of the context
        // argument.
        runOnUiThread(mContext, new Runnable() {
            @Override
            public void run() {
                detailUserPay(map);
            }
        });
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        sendLog(PlatformName + "mUserLogout");
        detailUserLogout();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> map) {
        super.mRoleCreate(map);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(map);
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> map) {
        super.mRoleUpdate(map);
        sendLog(PlatformName + "mRoleUpdate");
        detailRoleUpdate(map);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> map) {
        super.mRoleEnterGame(map);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(map);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> map) {
        super.mRoleUpgrade(map);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(map);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + "mOnStart");
        API.getInstance().onStart();
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + "mOnResume");
        // The lifecycle forwards pass the Activity stored at init, not whichever Activity is
        // current.
        API.getInstance().onResume(mActivity);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + "mOnPause");
        API.getInstance().onPause(mActivity);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + "mOnDestroy");
        API.getInstance().onDestroy(mActivity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + "mOnStop");
        API.getInstance().onStop();
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + "mExitGame");
        detailExitGame();
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + "mOnNewIntent");
        API.getInstance().onNewIntent(intent);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(PlatformName + "mOnRestart");
        API.getInstance().onRestart();
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        sendLog(PlatformName + "mOnConfigurationChanged");
        API.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + "mOnActivityResult");
        API.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////////////////////////////私有方法////////////////////////////////////////////////

    /**
     * 具体初始
     */
    private void detailInit() {
        // This single callback receives every asynchronous result from the API, so all result
        // handling flows through the overrides below.
        API.getInstance().initSDK(mActivity, new SDKCallBack() {
            @Override
            public void onInitResult(int ret) {
                // Only 1 counts as success; any other code reports an init failure with an empty
                // message.
                if (1 == ret) {
                    getPlatformCallBack().onInitSuccess();
                } else {
                    getPlatformCallBack().onInitFail("");
                }
            }

            @Override
            public void onExitResult(boolean success) {
                if (success) {
                    getPlatformCallBack().onExitGameSuccess();
                } else {
                    getPlatformCallBack().onExitGameFail();
                }
            }

            @Override
            public void onLoginResult(SDKUser sdkUser) {
                // Set before the server login finishes, so a later switch logs out first even if
                // the server login failed.
                isLogin = true;
                String userID = String.valueOf(sdkUser.getUserID());
                String userToken = sdkUser.getToken();

                toMyServerLogin(userID, userToken);
            }

            @Override
            public void onLogoutResult(int logoutStatus) {
                sendLog(PlatformName + " onLogoutResult" + " result = " + logoutStatus + " switchTime = " + (System.currentTimeMillis() - switchTime < 500));
                // Example: a switch at t=1000 followed by this callback at t=1300 gives 300 < 500,
                // so the login is reopened and no logout is reported. At t=1600 the gap is 600, so
                // onLogoutSuccess fires.
                isLogin = false;
                // a logout right after a switch request re-opens the login
                if (System.currentTimeMillis() - switchTime < 500) {
                    API.getInstance().login(mActivity);
                } else {
                    sendLog(PlatformName + "onLogout" + " ");
                    getPlatformCallBack().onLogoutSuccess();
                }
            }

            @Override
            public void onPayResult(int payStatus) {
                // 10 maps to success with an empty Bundle, 11 to failure and 33 to cancel. Any
                // other status is ignored, and the platform callback then gets no pay result.
                switch (payStatus) {
                    case 10:
                        getPlatformCallBack().onPaySuccess(new Bundle());
                        break;
                    case 11:
                        getPlatformCallBack().onPayFail("渠道支付失败：" + "fail");
                        break;
                    case 33:
                        getPlatformCallBack().onPayFail("pay_cancel");
                        break;
                }
            }
        });
    }

    private void detailUserLogin() {
        API.getInstance().login(mActivity);
    }

    private void detailUserSwitch() {
        // When logged in, the timestamp is recorded before logout so that onLogoutResult sees a
        // fresh gap and calls login again; otherwise the login opens at once.
        if (isLogin) {
            switchTime = System.currentTimeMillis();
            API.getInstance().logout(mActivity);
        } else {
            API.getInstance().login(mActivity);
        }
    }

    /**
     * Nothing is reported as success here; success or failure arrives later through onPayResult.
     */
    private void detailUserPay(HashMap<String, String> map) {
        try {
            // order_cch_data must hold a JSON object; malformed JSON throws in the constructor
            // below and is reported as a pay failure.
            String cchData = map.get("order_cch_data");
            // A missing or empty order_cch_data skips the payment and reports it failed.
            if (cchData != null && !"".equals(cchData)) {
                JSONObject cchJson = new JSONObject(cchData);
                PayParams params = new PayParams();
                // A missing or non-numeric "money" or "role_level" throws here, and the catch below
                // reports the payment failed.
                params.setPrice(Float.valueOf(map.get("money")));
                params.setExtension(map.get("order_no_m"));
                // Missing product fields in the JSON fall back to "1".
                params.setProductId(cchJson.optString("product_id", "1"));
                params.setProductName(cchJson.optString("product_name", "1"));
                params.setProductDesc(cchJson.optString("product_desc", "1"));
                params.setRoleId(map.get("role_id"));
                params.setRoleLevel(Integer.valueOf(map.get("role_level")));
                params.setRoleName(map.get("role_name"));
                params.setServerId(map.get("server_id"));
                params.setServerName(map.get("server_name"));
                params.setVip("");
                // Only reached when every parse above succeeded.
                API.getInstance().pay(mActivity, params);
            } else {
                getPlatformCallBack().onPayFail("渠道支付失败：" + "order_cch_data");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message is concatenated as the text "null".
            getPlatformCallBack().onPayFail("渠道支付失败：" + e.getMessage());
        }
    }


    private void detailUserLogout() {
        API.getInstance().logout(mActivity);
    }

    private void detailExitGame() {
        API.getInstance().exit(mActivity);
    }

    private void detailRoleCreate(HashMap<String, String> map) {
        // The four role events share one submitter and differ only in the type string, which is
        // translated there.
        SdkSubmitExtendData(map, "CREATE");
    }

    private void detailRoleUpdate(HashMap<String, String> map) {
        SdkSubmitExtendData(map, "UPDATE");
    }

    private void detailRoleUpgrade(HashMap<String, String> map) {
        SdkSubmitExtendData(map, "UPGRADE");
    }

    private void detailRoleEnterGame(HashMap<String, String> map) {
        SdkSubmitExtendData(map, "ENTERGAME");
    }


    /**
     * 角色数据提交
     *
     * @param extData  参数数据
     * @param dataType 角色数据类型
     */
    private void SdkSubmitExtendData(HashMap<String, String> extData, String dataType) {
        try {
            // A null map throws here; the catch only logs, so role events never reach the platform
            // callback.
            sendLog(PlatformName + " 提交角色：" + extData.toString());
            String roleid = extData.get("role_id");
            String rolelevel = extData.get("role_level");
            String rolename = extData.get("role_name");
            String serverid = extData.get("server_id");
            String serverName = extData.get("server_name");
            String roleCTime = extData.get("role_createtime");
            String vipLevel = extData.get("role_vip");
            String roleBalance = extData.get("role_balance");
            String partyName = extData.get("role_partyname");

            // An empty or missing creation time becomes "-1" so the Long.valueOf below parses it;
            // a non-numeric value throws and nothing is submitted.
            String roleCreateTime = TextUtils.isEmpty(roleCTime) ? "-1" : roleCTime;

            if (TextUtils.isEmpty(roleBalance)) {

            }

            UserExtraData data = new UserExtraData();
            data.setServerID(serverid);
            data.setServerName(serverName);
            data.setRoleName(rolename);
            data.setRoleLevel(rolelevel);
            data.setRoleID(roleid);
            data.setRoleCreateTime(Long.valueOf(roleCreateTime));

            // Two-step mapping: CREATE goes to 0 and then data type 2, ENTERGAME to 1 and then 3,
            // UPGRADE to 2 and then 4. UPDATE and any unknown string leave the data type unset on
            // the submitted object.
            int dType = -1;
            switch (dataType) {
                case "CREATE":
                    dType = 0;
                    break;
                case "ENTERGAME":
                    dType = 1;
                    break;
                case "UPGRADE":
                    dType = 2;
                    break;
                case "UPDATE":
                    dType = 3;
                    break;
            }

            switch (dType) {
                case 0:
                    data.setDataType(2);
                    break;
                case 1:
                    data.setDataType(3);
                    break;
                case 2:
                    data.setDataType(4);
                    break;
                case 3:
                    break;
            }

            // Submitted for every event type, including those that left the data type unset.
            API.getInstance().submitExtendData(mActivity, data);
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName + "提交角色失败");
        }
    }

    ///////////////////////////////////////////我的服务器///////////////////////////////////////////

    /**
     * 渠道登录成功
     *
     * @param userID    用户id
     * @param userToken 用户token
     */
    public void toMyServerLogin(final String userID, String userToken) {
        // A null or empty token skips the server request and reports a failure.
        if (!TextUtils.isEmpty(userToken)) {
            // The platform-login event is posted before the server has confirmed the session.
            postEventPlatformLoginSuccess();
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", userID);
            map.put("session_id", userToken);
            // The uid and token go as a JSON body built from the map, under the keys uid and
            // session_id.
            MReqPublic.mLogin(mContext, mapToJson(map), new HttpCallBack() {
                @Override
                public void onFail(int code, String msg) {
                    // A transport failure and a failure while parsing the response both end in the
                    // same handler, routed by the current isPlatformSwitch value.
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                }

                @Override
                public void onSuccess(String response) {
                    mLoginSuccess(response, new MLoginCallback() {
                        @Override
                        public void onFail(String msg) {
                            handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                            sendLog("登录返回数据" + bundle.toString());
                            // On success the parsed bundle goes to the switch or login callback,
                            // depending on isPlatformSwitch.
                            handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                        }

                        @Override
                        public void onSwitch() {

                        }
                    });
                }

            }, false);
        } else {
            // Reported through the same path as a server failure, so the host sees a switch or a
            // login failure accordingly.
            handleLoginAndSwitchCallbackFail(isPlatformSwitch, "登录失败,渠道token为空");
        }
    }

}
