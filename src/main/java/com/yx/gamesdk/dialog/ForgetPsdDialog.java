/*
 * Resets a forgotten password in two steps. get_login_phone_code sends a code to the typed phone
 * and returns a session, then check_login_phone_code submits that session with the typed code. A
 * passed check opens SetPsdDialog for the user name and session in the check's reply, and this
 * dialog closes itself once that one reports a changed password.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.yx.gamesdk.dialog.callback.ChangePsdCallBack;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommonHttpResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;

/**
 * 忘记密码：绑定的手机收验证码，验证通过后在 SetPsdDialog 为该手机的账号设置新密码
 */
public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

	private EditText yx_phonenum_input;
	private EditText yx_verificationcode_input;
	private CountDownTimerButton yx_btn_getverificationcode;
	private Button yx_btn_next;
	private ImageView yx_iv_close_dia;
	/**
	 * Reply of the last successful code request. It is null until a request succeeds, and
	 * checkVerificationCode will not run without it.
	 */
	private CommonHttpResult mResult;

	@Override
	public String getLayoutId() {
		return "yx_dialog_forget_psd";
	}

	@Override
	public void initView(View view) {
		yx_phonenum_input = view.findViewById(Utils.addRInfo("id", "yx_phonenum_input"));
		yx_verificationcode_input = view.findViewById(Utils.addRInfo("id", "yx_verificationcode_input"));
		yx_btn_getverificationcode = view.findViewById(Utils.addRInfo("id", "yx_btn_getverificationcode"));
		yx_btn_getverificationcode.setOnClickListener(this);
		yx_btn_next = view.findViewById(Utils.addRInfo("id", "yx_btn_next"));
		yx_btn_next.setOnClickListener(this);
		yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == yx_btn_getverificationcode) {
			getVerificationCode();
		} else if (view == yx_btn_next) {
			checkVerificationCode();
		} else if (view == yx_iv_close_dia) {
			dismiss();
		}
	}

	private void getVerificationCode() {
		SDKHttpUtils.getInstance().postBASE_URL()
				.addDo("get_login_phone_code")
				.addParams("phone", yx_phonenum_input.getText().toString().trim())
				.isShowprogressDia(true, mContext)
				.build()
				.execute(new CallBackAdapter<CommonHttpResult>(CommonHttpResult.class) {
					@Override
					protected void onNext(CommonHttpResult t) {
						yx_btn_getverificationcode.startTimer();
						// Each new successful request replaces the stored reply, so a check always
						// uses the latest session.
						mResult = t;
						ToastUtils.toastShow(mContext, "发送验证码成功");
					}

					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(mContext, msg);
					}
				});
	}

	private void checkVerificationCode() {
		if (mResult == null) {
			ToastUtils.toastShow(mContext, "请先获取验证码");
			return;
		}
		SDKHttpUtils.getInstance().postBASE_URL()
				.addDo("check_login_phone_code")
				.addParams("phpsessid", mResult.getSessionid())
				.addParams("code", yx_verificationcode_input.getText().toString().trim())
				.isShowprogressDia(true, mContext)
				.build()
				.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
					@Override
					protected void onNext(LoginReturn t) {
						SetPsdDialog setPsdDialog = new SetPsdDialog(t.getUname(), t.getSessionid(), new ChangePsdCallBack() {
							@Override
							public void changePsdSucceed() {
								// dismissAllowingStateLoss does not throw if the host has already
								// saved its state by the time the child reports back.
								dismissAllowingStateLoss();
							}
						});
						// Shown on the same FragmentManager as this dialog, which stays open
						// underneath it.
						setPsdDialog.show(getFragmentManager(), "SetPsdDialog");
					}

					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(mContext, msg);
					}
				});
	}
}
