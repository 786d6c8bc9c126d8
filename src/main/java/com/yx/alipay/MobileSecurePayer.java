/*
 * Runs a PayTask payment on a new thread and reports the outcome once through SDK.onResult. The
 * worker calls the blocking PayTask.pay, cuts the status code out of the result string and checks
 * the signature with ResultChecker. It then reports code 10, 33 or 11, and any exception also
 * reports 11.
 */
package com.yx.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.yx.gather.SDK;

public class MobileSecurePayer {
    static String TAG = "MobileSecurePayer";

    PayTask alipay = null;
    Activity mActivity = null;

    /**
     * Returns true as soon as the thread starts, before any result exists, so the outcome arrives
     * only through SDK.onResult; each call replaces alipay and mActivity.
     */
    public boolean pay(final String strOrderInfo, final Activity activity) {
        mActivity = activity;
        alipay = new PayTask(mActivity);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                try {

                    // 调用pay接口，获取支付结果
                    String strRet = alipay.pay(strOrderInfo, true);

                    Log.i("yx", "pay callback info : "+strRet);

                    //9000--支付成功
                    //6001--用户中途取消

                    try {
                        // Takes the text between "resultStatus={" and "};memo=". For
                        // "resultStatus={9000};memo={}" the start moves from 0 past the
                        // 14-character marker to the 9, which gives "9000". If a marker is
                        // missing, indexOf returns -1, substring throws, and the catch reports
                        // code 11.
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);

                        ResultChecker resultChecker = new ResultChecker(strRet);
                        // A checkSign value of 1 takes priority over the status, so even a 9000
                        // result is then reported as a failure.
                        int retVal = resultChecker.checkSign();
                        // 验签失败
                        if (retVal == 1) {
                            SDK.getInstance().onResult(11,"pay fail");
                        } else if(tradeStatus.equals("9000")){
                            SDK.getInstance().onResult(10,"pay success");
                        } else if(tradeStatus.equals("6001")){
                            SDK.getInstance().onResult(33,"pay cancel");
                        } else{
                            SDK.getInstance().onResult(11,"pay fail");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        SDK.getInstance().onResult(11,"pay fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SDK.getInstance().onResult(11,"pay fail");
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        return true;
    }
}
