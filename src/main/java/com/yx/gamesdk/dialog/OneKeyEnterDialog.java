/*
 * Offers one-tap login. After checking for a SIM card, it sends a random 13-digit code by SMS to a
 * fixed number, then polls the server's reg_msg endpoint with the same code every two seconds. A
 * successful response becomes the session and starts the float view service; a final failure posts
 * a LoginEvent with code 2. The fields mMsg, loadingDialog and mCheckMsgCount are shared between
 * sendMSG and the polling callbacks. Every dismissal of the dialog calls LoginControl.login with
 * "1".
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class OneKeyEnterDialog extends BaseDialogFragment {

    private LinearLayout yx_img_entermoment;
    private LinearLayout yx_rl_backtologintype;
    private TextView yx_tv_backtologintype;

    public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;

    private PendingIntent mIntent;
    private SmsManager mManager;
    private String mMsg;
    private String mNet_num;
    private LoadingDialog loadingDialog;
    /**
     * Number of retries made so far in the current polling round; sendMSG resets it.
     */
    private int mCheckMsgCount = 0;

    @Override
    public String getLayoutId() {
        return "yx_login_onekeyenter";
    }

    @Override
    public void initView(View view) {
        Log.i("yx", "yx_rl_backtologintype0");
        yx_img_entermoment = view.findViewById(Utils.addRInfo("id", "yx_img_entermoment"));
        yx_rl_backtologintype = view.findViewById(Utils.addRInfo("id", "yx_rl_backtologintype"));
        yx_tv_backtologintype = view.findViewById(Utils.addRInfo("id", "yx_tv_backtologintype"));

        yx_img_entermoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS is sent only when CommonUtils.readSIMCard reports a usable SIM;
                // otherwise a toast is shown.
                if (CommonUtils.readSIMCard(getActivity())) {
                    sendMSG();
                } else {
                    ToastUtils.toastShow(getActivity(), "您的手机没有可用的SIM卡");
                }
            }
        });

        yx_rl_backtologintype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("yx", "yx_rl_backtologintype1");
                // Dismissing also runs onDismiss, which makes the login call.
                OneKeyEnterDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("yx", "onDismiss");
        // This runs on every dismissal, whether from the back link or otherwise, and needs
        // BaseInfo.gContext to be an Activity.
        LoginControl.getInstance().login((Activity)BaseInfo.gContext,"1");
    }

    private void sendMSG() {
        mNet_num = "12345678900";
        // 短信内容同时作为登录凭证，由服务端据此完成注册登录
        mMsg = randomDigits(13);
        // The PendingIntent wraps an empty Intent, so the sent-status broadcast has no receiver
        // here. Success is judged only by polling. Immutable, so no other app can fill it in.
        mIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        mManager = SmsManager.getDefault();
        // The message goes out as a single SMS; the delivery intent is null, so no delivery report
        // is requested.
        mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);
        loadingDialog = new LoadingDialog();
        loadingDialog.showCustomDialogForLoading(getActivity(), "验证码发送中");
        // Resetting the counter gives each tap a full round of polling.
        mCheckMsgCount = 0;
        checkMsgStatus();
    }

    private static String randomDigits(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        // The first digit is drawn from 1 to 9, so the string has no leading zero and exactly
        // length digits; for length 13 the code lies between 1000000000000 and 9999999999999, and
        // a length below 1 still yields one digit.
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private void checkMsgStatus() {
        // Each poll uses its own Timer that runs one task after 2000 ms; a retry schedules a fresh
        // Timer by calling this method again from the error callback.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SDKHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("reg_msg")
                        .addParams("msg", mMsg)
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn results) {
                                // On success the loading dialog closes, the session object is
                                // replaced, and the float view service is started with the
                                // returned user name and p value.
                                loadingDialog.cancelCustomDialogForLoading();
                                BaseInfo.gSessionObj = results;
                                LoginControl.getInstance()
                                        .startFloatViewService((Activity)BaseInfo.gContext,results.getUname(), results.getP(), true, "1");
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                // Only ret -1 counts as not-yet-received. The counter allows
                                // retries at values 0 through 4, so there are up to 6 requests,
                                // about 12 seconds of polling. After that the counter resets and a
                                // LoginEvent with code 2 is posted. Other error codes stop
                                // polling at once and post the same event.
                                if (ret == -1) {
                                    if (mCheckMsgCount <= 4) {
                                        Log.i("yx", "mCheckMsgCount : " + mCheckMsgCount);
                                        mCheckMsgCount++;
                                        checkMsgStatus();
                                    } else {
                                        loadingDialog.cancelCustomDialogForLoading();
                                        mCheckMsgCount = 0;
                                        LoginEvent loginEvent = new LoginEvent("", 2);
                                        EventBus.getDefault().post(loginEvent);
                                    }
                                } else {
                                    loadingDialog.cancelCustomDialogForLoading();
                                    EventBus.getDefault().post(new LoginEvent("", 2));
                                }
                            }
                        });
                // Cancelling from inside the task lets the current run finish and then ends this
                // timer's thread.
                timer.cancel();
            }
        }, 2000);
    }

}
