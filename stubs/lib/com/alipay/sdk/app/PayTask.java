package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment ends unpaid
 * (resultStatus 4000). Only a test may set another status with {@link #setResultStatus}.
 */
public class PayTask {

    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Ignores orderInfo and showLoading; Alipay's pay runs the payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={no Alipay here};result={}";
    }
}
