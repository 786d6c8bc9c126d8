/*
 * Base class for channel adapters: PlatformManager hands it the manager and the game's callback
 * through setPlatformManager, and a subclass overrides the m* hooks to call its channel. The
 * default hooks only log through MLogUtil, and the lifecycle hooks do nothing. A subclass reports
 * results through the helper methods at the end. Those helpers pick the switch or login callback
 * with one flag, or pass a server login response on to manager.loginResult. Both fields stay null
 * until setPlatformManager runs, so that call must come before any helper that uses them.
 */
package com.torvato.sdk.msdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.m.IFoxMsdkCallback;
import com.torvato.sdk.m.controller.PlatformManager;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.utils.MLogUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 描述：渠道SDK基类，各渠道重写m*方法接入渠道，结果通过getPlatformCallBack()回调
 */
public abstract class PlatformCore {
    /**
     * Used by postEventPlatformLoginSuccess and mLoginSuccess; calling either before
     * setPlatformManager throws a NullPointerException.
     */
    private PlatformManager manager;
    private IFoxMsdkCallback platformCallBack;

    //由PlatformManager在初始化渠道前设置
    public void setPlatformManager(PlatformManager manager, IFoxMsdkCallback callback) {
        this.manager = manager;
        this.platformCallBack = callback;
    }

    public IFoxMsdkCallback getPlatformCallBack() {
        return platformCallBack;
    }

    public void mInit(Context context) {
        sendLog("mInit");
    }

    public void mUserLogin(Context context) {
        sendLog("mUserLogin");
    }

    public void mUserSwitch(Context context) {
        sendLog("mUserSwitch");
    }

    /**
     * The default log line shows every pay parameter, because it appends the map's toString, for
     * example "mUserPay {price=6}".
     */
    public void mUserPay(Context context, HashMap<String, String> map) {
        sendLog("mUserPay " + map);
    }

    public void mUserLogout(Context context) {
        sendLog("mUserLogout");
    }

    public void mExitGame(Context context) {
        sendLog("mExitGame");
    }

    public void mRoleCreate(HashMap<String, String> map) {
        sendLog("mRoleCreate");
    }

    public void mRoleUpdate(HashMap<String, String> map) {
        sendLog("mRoleUpdate");
    }

    public void mRoleEnterGame(HashMap<String, String> map) {
        sendLog("mRoleEnterGame");
    }

    public void mRoleUpgrade(HashMap<String, String> map) {
        sendLog("mRoleUpgrade");
    }

    public void mOnStart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnDestroy() {
    }

    public void mOnStop() {
    }

    public void mOnRestart() {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sendLog(String msg) {
        MLogUtil.log("PlatformCore", msg);
    }

    /**
     * The cast needs an Activity; any other Context throws ClassCastException before the runnable
     * is posted.
     */
    public void runOnUiThread(Context context, Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    /**
     * Each entry becomes a JSON string field, so {roleId=7} gives {"roleId":"7"}.
     */
    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    //渠道登录成功事件
    public void postEventPlatformLoginSuccess() {
        // The event carries no payload and is sent through the static sendEvent with this
        // channel's manager.
        PlatformManager.sendEvent(manager, "platformLogin", null);
    }

    //M服务器登录返回，按返回处理弹框、激活检查或转自营SDK
    public void mLoginSuccess(String response, MLoginCallback callback) {
        // The manager decides what follows from the response and reports to callback; this class
        // adds nothing.
        manager.loginResult(response, callback);
    }

    /**
     * The flag picks the callback: true goes to onUserSwitchFail, false to onLoginFail, both with
     * the same message.
     */
    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onUserSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    /**
     * The same routing as the fail helper, passing the bundle to onUserSwitchSuccess or
     * onLoginSuccess.
     */
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onUserSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }
}
