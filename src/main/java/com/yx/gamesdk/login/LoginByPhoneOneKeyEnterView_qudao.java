/*
 * Implements one-tap login. When a SIM card is present, tapping the button texts a new 13-digit
 * code and then polls the server with that same code until it returns a login. On success the
 * session is stored in BaseInfo, the floating view is started through LoginControl, and the
 * overridable loginSucceed hook runs. If polling keeps failing, a LoginEvent is posted instead.
 * mMsg and mCheckMsgCount are shared between the send step and the polling callbacks.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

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

/**
 * 一键登录（渠道登录框）：发送含随机码的短信，再用同一随机码向服务端轮询登录结果
 */
public class LoginByPhoneOneKeyEnterView_qudao extends FrameLayout {

	protected Activity mActivity;
	protected View mBackToLoginType;
	private String mMsg;
	/**
	 * Counts retried polls and is reset to 0 on every new send.
	 */
	private int mCheckMsgCount = 0;

	public LoginByPhoneOneKeyEnterView_qudao(Activity context) {
		super(context);
		mActivity = context;
		View view = inflate(context, Utils.addRInfo("layout", "yx_login_onekeyenter"), this);
		view.findViewById(Utils.addRInfo("id", "yx_img_entermoment")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.readSIMCard(mActivity)) {
					sendMSG();
				} else {
					ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
				}
			}
		});
		// 渠道登录框上方已有切换登录方式的入口
		mBackToLoginType = view.findViewById(Utils.addRInfo("id", "yx_rl_backtologintype"));
		mBackToLoginType.setVisibility(View.GONE);
	}

	private void sendMSG() {
		// 短信内容同时作为登录凭证，由服务端据此完成注册登录
		mMsg = randomDigits(13);
		// Both PendingIntent arguments are null, so no sent or delivered status comes back;
		// polling the server is the only check.
		SmsManager.getDefault().sendTextMessage("12345678900", null, mMsg, null, null);
		LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
		mCheckMsgCount = 0;
		checkMsgStatus();
	}

	private static String randomDigits(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(length);
		// The first digit is 1-9, so the code never starts with 0 and always has exactly length
		// digits; length 13 gives one leading digit plus 12 digits from 0-9.
		sb.append(1 + random.nextInt(9));
		for (int i = 1; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 每 2 秒查询一次，最多 6 次；仍未收到则改用短信验证码登录
	 */
	private void checkMsgStatus() {
		// postDelayed runs on this view's handler, so each poll starts 2 s after the previous one
		// failed rather than at a fixed rate.
		postDelayed(new Runnable() {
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
								// Hides the loading dialog opened in sendMSG before handing off
								// the session.
								LoadingDialog.cancelDialogForLoading();
								BaseInfo.gSessionObj = results;
								LoginControl.getInstance().startFloatViewService(mActivity, results.getUname(), results.getP(), true, BaseInfo.gChannelId);
								loginSucceed();
							}

							@Override
							protected void onError(int ret, String msg) {
								// Only ret -1 is retried, and only while the count is 0 to 4. The
								// first poll plus five retries gives six polls about 2 s apart.
								// Any other error code stops polling at once.
								if (ret == -1 && mCheckMsgCount <= 4) {
									Log.i("yx", "mCheckMsgCount : " + mCheckMsgCount);
									mCheckMsgCount++;
									checkMsgStatus();
								} else {
									LoadingDialog.cancelDialogForLoading();
									EventBus.getDefault().post(new LoginEvent("", 2));
								}
							}
						});
			}
		}, 2000);
	}

	/**
	 * 登录成功后，由所在的登录框决定是否关闭
	 */
	protected void loginSucceed() {
	}
}
