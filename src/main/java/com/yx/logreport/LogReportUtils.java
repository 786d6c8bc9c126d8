/*
 * Forwards SDK lifecycle, register, login, order, pay and event reports to a single
 * LogReportAdapter held by a lazily created singleton. The adapter is created only when the
 * manifest metadata YX_JRTT_APPIID is nonzero, either directly in initLogReport or by reflection
 * in initLogReport and onResumeReport. Until it exists, every forwarding method does nothing
 * because each checks reportSDK for null. initLogReport also uploads any stored crash log and
 * deletes it once the server answers successfully.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.PayParams;
import com.yx.logreport.sdk.LogReportSDK;

public class LogReportUtils {

    /**
     * Created on first getDefault call under a class-level lock with a second null check, so
     * concurrent first callers get the same instance.
     */
    private static LogReportUtils defaultInstance;
    /**
     * Stays null while YX_JRTT_APPIID is 0 or reflective creation fails; all forwarders guard
     * against that.
     */
    private LogReportAdapter reportSDK;


    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }
    /**
     * Forwards the order to the adapter with true as the second argument; the context is not
     * passed on.
     */
    public void getOrederReport(PayParams mPayParams, Context context){
        if (reportSDK != null) {
            reportSDK.onOrderReport(mPayParams,true);
        }
    }

    public void initLogReport(Context context) {
        Log.e("yx", "initReport");
        // Metadata 0 means no reporter at all; a repeated call re-runs initReport on the existing
        // adapter instead of creating another.
        if (CommonUtils.getIntFromMateData(context, "YX_JRTT_APPIID") != 0) {
            if (reportSDK != null) {
                reportSDK.initReport(context);
            } else {
                reportSDK = new LogReportSDK();
                reportSDK.initReport(context);
            }
        }

        final String errorReport = CrashHandlerInfoUtils.getCrashHandlerInfo(context);
        // Only crash text containing a stack-frame marker is sent. The replace puts each frame on
        // its own line, e.g. "\tat a.b()" becomes "\t \nat a.b()".
        if (!TextUtils.isEmpty(errorReport) && errorReport.contains("\tat ")) {
            String  mErrorReport = errorReport.replace("\tat ", "\t \nat ");
            Log.e("yx", "errorReport ： " + mErrorReport);
            if (!TextUtils.isEmpty(mErrorReport)) {
                Log.e("yx", "已上报 ： " + mErrorReport);
                // Asynchronous upload with fixed type "3" and the time stored under ERRORLOGTIME,
                // or "" if none is stored.
                SDKHttpUtils.getInstance().post()
                        .url("http://tj.gamesdk.example/sdk/sdkErrorLog.php")
                        .addParams("msg", mErrorReport)
                        .addParams("type", "3")//固定
                        .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            // On error the stored crash log is kept, so the next initLogReport
                            // tries to send it again.
                            @Override
                            protected void onError(int ret, String msg) {
                            }

                            @Override
                            protected void onNext(BaseData baseData) {
                                // Deleting only after a successful reply ensures a crash log is
                                // removed only once the server has accepted it.
                                CrashHandlerInfoUtils.delCrashHandlerInfo(context);
                            }
                        });
            }
            // Reflective creation means a missing LogReportSDK class is caught and logged, leaving
            // reportSDK null.
            if (CommonUtils.getIntFromMateData(context, "YX_JRTT_APPIID") != 0 && reportSDK == null) {
                try {
                    Class<?> myclass = Class.forName("com.yx.logreport.sdk.LogReportSDK");
                    reportSDK = (LogReportAdapter) myclass.newInstance();
                    reportSDK.initReport(context);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onResumeReport(Activity activity) {
        // Lets reporting start on resume when initLogReport did not create the adapter. If
        // reflection fails, reportSDK stays null and the forward below is skipped.
        if (CommonUtils.getIntFromMateData(activity, "YX_JRTT_APPIID") != 0 && reportSDK == null) {
            try {
                Class<?> myclass = Class.forName("com.yx.logreport.sdk.LogReportSDK");
                reportSDK = (LogReportAdapter) myclass.newInstance();
                reportSDK.initReport(activity);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (reportSDK != null) {
            reportSDK.onResumeReport(activity);
        }
    }

    public void onPauseReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onPauseReport(activity);
        }
    }

    /**
     * Register success and failure go to separate adapter callbacks; both are dropped while no
     * adapter exists.
     */
    public void onRegisterSuccReport(FastRegResult fastRegResult) {
        if (reportSDK != null){
            reportSDK.onRegisterReport(fastRegResult);
        }
    }

    public void onRegisterErrorReport(int ret, String msg) {
        if (reportSDK != null){
            reportSDK.onRegisterErrorReport(ret,msg);
        }
    }

    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK != null){
            reportSDK.onLoginReport(loginReturn);
        }
    }

    /**
     * The payment channel and success flag pass through unchanged, so success and failure are
     * reported by the same adapter call.
     */
    public void onPayReport(PayParams payParams, String payChannel, boolean is_success) {
        if (reportSDK != null){
            reportSDK.onPayReport(payParams ,payChannel ,is_success);
        }
    }

    public void onEventReport(Object objects){
        if (reportSDK != null){
            reportSDK.onEventReport(objects);
        }
    }

    public void onNewIntentReport(Intent intent){
        if (reportSDK != null){
            reportSDK.onNewIntentReport(intent);
        }
    }
    public void onStopReport(){
        if (reportSDK != null){
            reportSDK.onStopReport();
        }
    }

    public void onDestroyReport(){
       if (reportSDK != null){
            reportSDK.onDestroyReport();
        }
    }

    public void onRestartReport(){
      if (reportSDK != null){
            reportSDK.onRestartReport();
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig){
        if (reportSDK != null){
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState){
        if (reportSDK != null){
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    /**
     * Last forwarder; like the others it is a no-op until an adapter has been created.
     */
    public void onExitResult(){
        if (reportSDK != null){
            reportSDK.onExitResult();
        }
    }

}
