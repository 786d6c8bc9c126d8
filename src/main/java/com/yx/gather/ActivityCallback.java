/*
 * Callback set through which an implementation receives an Activity's start, pause, resume,
 * restart, stop and destroy events, along with back presses, new intents, activity results and
 * permission results. Every method except the permission one is given the Activity.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道需要的 Activity 生命周期回调
 */
public interface ActivityCallback {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);
}
