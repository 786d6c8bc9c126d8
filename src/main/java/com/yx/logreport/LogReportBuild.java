/*
 * Abstract contract that a data-report SDK implements. It covers Activity lifecycle and system
 * events, login and registration outcomes, pay and order results with a PayParams, generic events
 * and exit. The new-intent, stop, destroy and restart hooks are protected, so only subclasses or
 * classes in com.yx.logreport can call them.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

/**
 * 数据上报 SDK 需要实现的事件
 */
public abstract class LogReportBuild {

    public abstract void initReport(Context context);

    public abstract void onResumeReport(Activity activity);

    public abstract void onPauseReport(Activity activity);

    public abstract void onLoginReport(LoginReturn loginReturn);

    public abstract void onRegisterReport(FastRegResult fastRegResult);

    /**
     * Takes the failure code and message directly, as no result object exists for a failed
     * registration.
     */
    public abstract void onRegisterErrorReport(int ret, String msg);

    /**
     * Takes the same PayParams as onOrderReport, plus a payment channel string, and isSuccess
     * tells the two outcomes apart.
     */
    public abstract void onPayReport(PayParams payParams, String payChannel, boolean isSuccess);

    public abstract void onOrderReport(PayParams payParams, boolean isSuccess);

    /**
     * The parameter is a plain Object, so an implementation has to check its runtime type before
     * using it.
     */
    public abstract void onEventReport(Object params);

    protected abstract void onNewIntentReport(Intent intent);

    protected abstract void onStopReport();

    protected abstract void onDestroyReport();

    protected abstract void onRestartReport();

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent datas);

    public abstract void onExitResult();
}
