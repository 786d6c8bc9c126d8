/*
 * Exposes the SDK to the game as a lazily created singleton that forwards each login, payment,
 * role, exit and activity-lifecycle call to a single FoxSdkController. doInit creates that
 * controller, so it must run before any forwarding method. The three ID getters read GameData
 * directly and do not need the controller. Calling doInit a second time replaces the controller,
 * and later calls then go to the new one.
 */
package com.torvato.sdk.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torvato.sdk.framework.model.pref.GameData;
import com.torvato.sdk.msdk.controller.FoxSdkController;

import java.util.HashMap;

/**
 * 描述：SDK对外入口，游戏的所有请求都交给FoxSdkController
 */
public class IFoxMsdk {
    private static IFoxMsdk instance;
    private FoxSdkController controller;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IFoxMsdk getInstance() {
        if (instance == null) {
            instance = new IFoxMsdk();
        }
        return instance;
    }

    private IFoxMsdk() {
    }

    /**
     * Results do not come back from this method; they reach the game through the callback passed
     * in here.
     */
    public void doInit(Activity activity, String key, IFoxMsdkCallback callback) {
        controller = new FoxSdkController();
        controller.init(activity, key, callback);
    }

    //初始化下发的子渠道ID
    public String getPid(Context context) {
        return GameData.getGamePid(context);
    }

    //初始化下发的游戏ID
    public String getGid(Context context) {
        return GameData.getGameId(context);
    }

    //初始化下发的渠道ID
    public String getMid(Context context) {
        return GameData.getGameMid(context);
    }

    /**
     * Like every forwarding method below, this dereferences the controller that doInit sets.
     */
    public void userLogin(Context context) {
        controller.userLogin(context);
    }

    public void userLogout(Context context) {
        controller.userLogout(context);
    }

    public void userSwitch(Context context) {
        controller.userSwitch(context);
    }

    /**
     * The order fields are passed on as string key/value pairs, unchanged.
     */
    public void userPay(Context context, HashMap<String, String> map) {
        controller.userPay(context, map);
    }

    public void doExitGame(Context context) {
        controller.doExitGame(context);
    }

    public void roleCreate(HashMap<String, String> map) {
        controller.roleCreate(map);
    }

    public void roleChangeName(HashMap<String, String> map) {
        controller.roleChangeName(map);
    }

    public void roleEnterGame(HashMap<String, String> map) {
        controller.roleEnterGame(map);
    }

    public void roleLevelUp(HashMap<String, String> map) {
        controller.roleLevelUp(map);
    }

    /**
     * The host activity should call these from its own matching lifecycle callbacks so that the
     * controller sees each event.
     */
    public void onNewIntent(Intent intent) {
        controller.onNewIntent(intent);
    }

    public void onResume() {
        controller.onResume();
    }

    public void onPause() {
        controller.onPause();
    }

    public void onStart() {
        controller.onStart();
    }

    public void onStop() {
        controller.onStop();
    }

    public void onDestroy() {
        controller.onDestroy();
    }

    public void onRestart() {
        controller.onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        controller.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }
}
