package com.yx.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gather.PayParams;
import com.yx.logreport.LogReportAdapter;

/**
 * Stand-in for the analytics SDK (turned on by the YX_JRTT_APPIID meta-data), which is not here:
 * it takes the events LogReportUtils hands it and only logs them.
 */
public class LogReportSDK extends LogReportAdapter {

    public LogReportSDK() {
    }

    @Override
    public void initReport(Context context) {
        Log.i("yx", "LogReportSDK init");
    }

    @Override
    public void onResumeReport(Activity activity) {
        Log.i("yx", "LogReportSDK resume");
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {
        Log.i("yx", "LogReportSDK register");
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
        Log.i("yx", "LogReportSDK register error " + ret);
    }

    @Override
    public void onPayReport(PayParams payParams, String payChannel, boolean isSuccess) {
        Log.i("yx", "LogReportSDK pay " + isSuccess);
    }

    @Override
    public void onOrderReport(PayParams payParams, boolean isSuccess) {
        Log.i("yx", "LogReportSDK order " + isSuccess);
    }
}
