/*
 * Entry point a game calls for init, login, logout, exit, pay, role-data reporting and activity
 * lifecycle events. Most methods forward to the ConnectSDK singleton. A few add work first: the
 * network check on login, the 0 to 5 range on role data, and float view handling on pause and
 * resume. The overloads of onStart, onStop, onRestart, onNewIntent and onActivityResult that take
 * no Activity are empty.
 */
package com.yx.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.UserExtraData;
import com.yx.gather.a.TencentLoginControl;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.UserPlugin;
import com.yx.logreport.LogReportUtils;

public class API {
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static API mInstance = null;
    private boolean mIsMoreAct = false;

    /**
     * 竖屏幕 正面显示 默认
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;


    /**
     * 横屏 显示
     *
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    /**
     *自适应屏幕显示
     *
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    public static API getInstance() {
        if (mInstance == null) {
            mInstance = new API();
        }
        return mInstance;
    }

    private API() {}

    public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
        ConnectSDK.getInstance().initSDK(activity, sdkCallBack);
    }

    /**
     * Does nothing when CommonUtils.isNetWorkAvailable reports no network, and no callback or
     * message is produced here in that case.
     */
    public void login(Activity activity) {
        if (CommonUtils.isNetWorkAvailable(activity)) {
            ConnectSDK.getInstance().sdkLogin(activity);
        }

    }

    public void logout(Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity);
    }


    /**
     * Shows a confirmation ExitDiglogFragment that hands the choice to exitListener, while
     * exit(Activity) forwards straight to ConnectSDK.sdkExit with no dialog.
     */
    public void exit(Activity activity, ExitDiglogFragment.ExitListener exitListener) {
        ExitDiglogFragment exitDialog = new ExitDiglogFragment(exitListener);
        exitDialog.show(activity.getFragmentManager(), "退出确认");
    }

    public void exit(Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }
    /**
     *  提交额外数据 会自动上报到服务器后台，数据类型须在0到5之间
     */

    public void submitExtendData(Activity activity, UserExtraData data) {
        // Builds that are not the official site also pass data to UserPlugin; this runs before the
        // range check, so an out-of-range type still reaches the plugin.
        if (!ConnectSDK.getInstance().isOfficeWeb()) {
            UserPlugin.getInstance().submitExtraData(data);
        }
        // Only types 0 through 5 are posted; for example, type 6 sends no request and shows a
        // toast naming the bad type.
        if (data.getDataType() >= 0 && data.getDataType() <= 5) {
            // Posts the role fields from data together with the current user's ID and name; with
            // no logged-in SDK user both are sent as "nologin", and the response is not handled
            // here.
            SDKHttpUtils.getInstance().post()
                    .url("http://report.example/sdk/userinfo.php")
                    .addParams("dataType", "" + data.getDataType())
                    .addParams("serverID", data.getServerID())
                    .addParams("serverName", data.getServerName())
                    .addParams("roleID", data.getRoleID())
                    .addParams("roleName", data.getRoleName())
                    .addParams("roleLevel", data.getRoleLevel())
                    .addParams("moneyNum", data.getMoneyNum())
                    .addParams("userid", SDK.getInstance().getSDKUser() == null ? "nologin" : "" + SDK.getInstance().getSDKUser().getUserID())
                    .addParams("uname", SDK.getInstance().getSDKUser() == null ? "nologin" : "" + SDK.getInstance().getSDKUser().getUsername())
                    .build()
                    .execute();
        } else {
            ToastUtils.toastShow(activity, "error datatype:" + data.getDataType() + "!上报数据datatype不能大于5也不能小于0");
        }

    }

    /**
     * Overwrites the caller's buy count and coin number in pp with 1 and 100 before handing it to
     * ConnectSDK.sdkPay, so the caller's PayParams object is changed.
     */
    public void pay(Activity activity, PayParams pp) {
        pp.setBuyNum(1);
        pp.setCoinNum(100);
        Log.i("yx", "sdk now to do yxpay");
        ConnectSDK.getInstance().sdkPay(activity, pp);
    }


    public void setScreenOrientation(int direction) {
        ControlCenter.getInstance().setScreenOrientation(direction);
    }


    //返回用户ID
    public String getUid() {
        // Returns "" when no user is logged in or the user ID prints as "0"; otherwise it returns
        // the ID as text, e.g. ID 12345 gives "12345".
        return SDK.getInstance().getSDKUser() != null && !("" + SDK.getInstance().getSDKUser().getUserID()).equals("0") && "" + SDK.getInstance().getSDKUser().getUserID() != null ? "" + SDK.getInstance().getSDKUser().getUserID() : "";
    }

    //返回用户TokenID
    public String getTokenId() {
        // Returns "" when there is no user or the token is null or empty, so this method never
        // returns null.
        return SDK.getInstance().getSDKUser() != null && SDK.getInstance().getSDKUser().getToken() != null && !TextUtils.isEmpty(SDK.getInstance().getSDKUser().getToken()) ? SDK.getInstance().getSDKUser().getToken() : "";
    }

    public void onStart(Activity activity) {
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onStart() {
    }

    public void onPause(Activity activity) {
        // Hides the float view before ConnectSDK handles the pause.
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onStop() {
    }

    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onRestart() {
    }

    public void onActivityResult(int reqcode, int resultcode, Intent data) {
    }

    public void onResume(Activity activity) {
        // Restores the float view only while SDK has a logged-in user; ConnectSDK is notified
        // either way.
        if (SDK.getInstance().getSDKUser() != null)
            FloatView.getInstance().resumePop();
        Log.e("yx", "api onresume");
        ConnectSDK.getInstance().onResume(activity);
    }


    public void onNewIntent(Activity activity, Intent intent) {
        ConnectSDK.getInstance().onNewIntent(activity, intent);
    }

    public void onNewIntent(Intent intent) {
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the result to TencentLoginControl only when both BaseInfo.gQQAppId and gWXAppId
        // are non-empty; ConnectSDK always receives it afterwards.
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
            TencentLoginControl.getInstance().onQQActivityResult(requestCode, resultCode, data);
        }
        ConnectSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes go only to LogReportUtils, not to ConnectSDK.
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

}
