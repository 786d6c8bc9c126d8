/*
 * Supplies empty bodies for a set of LogReportBuild callbacks (pause, login, event, new intent,
 * stop, destroy, restart, configuration, saved state, activity result, exit). A concrete reporter
 * can then override only the ones it uses. Callbacks not listed here are left for subclasses to
 * implement, and LogReportUtils holds one instance and forwards calls to it.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.LoginReturn;

public abstract class LogReportAdapter extends LogReportBuild {

    @Override
    public void onPauseReport(Activity activity) {

    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    @Override
    public void onEventReport(Object params) {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    protected void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent datas) {

    }

    /**
     * Called by LogReportUtils.onExitResult; doing nothing here means exit is silently ignored
     * unless a subclass overrides it.
     */
    @Override
    public void onExitResult() {

    }

}
