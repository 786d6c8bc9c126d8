/*
 * Logs in by phone in two steps. getVerificationCode posts the phone number to
 * "get_login_phone_code"; on success it starts the button's countdown and keeps the response.
 * doPhoneLogin then sends that response's session id and the typed code to
 * "check_login_phone_code", and it refuses with a prompt if no code request has succeeded yet. A
 * successful login stores the session, starts LoginControl with the returned credentials, and
 * calls loginSucceed, which does nothing here and is left to the enclosing dialog.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.CommonHttpResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private View mView;
	
	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;
	
	private CommonHttpResult mResult;
	
	
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws ClassCastException when given a context that is not an Activity.
		mActivity = (Activity) context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_phonenum"), this);
		initView();
	}
	
	public LoginByPhoneNunView(Context context) {
		super(context);
		mActivity = (Activity) context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_login_phonenum"), this);
		initView();
	}
	
	
	private void initView() {
		mET_PhoneNumInput = mView.findViewById(Utils.addRInfo("id", "yx_phonenum_input"));
		mET_VerificationCodeInput = mView.findViewById(Utils.addRInfo("id", "yx_verificationcode_input"));
		mBtn_GetVerificationCode = mView.findViewById(Utils.addRInfo("id", "yx_btn_getverificationcode"));
		mBtn_LoginByPhoneNum = mView.findViewById(Utils.addRInfo("id", "yx_btn_login_phonenum"));
		
		
		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View view) {
		if (view == mBtn_GetVerificationCode) {
			getVerificationCode();
		}else if (view == mBtn_LoginByPhoneNum) {
			doPhoneLogin();
		}
	}

	private void getVerificationCode() {
		LoadingDialog.showDialogForLoading(
				mActivity, "验证码发送中", true);
		SDKHttpUtils.getInstance()
		.postBASE_URL()
		.addDo("get_login_phone_code")
		.addParams("phone", mET_PhoneNumInput.getText().toString())
		.build()
		.execute(new CallBackAdapter<CommonHttpResult>(CommonHttpResult.class) {
			@Override
			protected void onNext(CommonHttpResult t) {
				// The countdown starts only after a successful send, so a failed request leaves
				// the button usable at once.
				mBtn_GetVerificationCode.startTimer();
				// Keeps the latest successful response; each new request overwrites it, and
				// doPhoneLogin uses its session id.
				mResult = t;
				ToastUtils.toastShow(mActivity, "发送验证码成功");
			}
			
			@Override
			protected void onError(int ret, String msg) {
				ToastUtils.toastShow(mActivity, msg);
			}
		});
	}

	
	private void doPhoneLogin() {
		if (mResult != null) {
			
			LoadingDialog.showDialogForLoading(
					mActivity, "登陆中...", true);
			SDKHttpUtils.getInstance()
			.postBASE_URL()
			.addDo("check_login_phone_code")
			.addParams("phpsessid", mResult.getSessionid())
			.addParams("code", mET_VerificationCodeInput.getText().toString())
			.build()
			.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

				@Override
				protected void onNext(LoginReturn results) {
					LogReportUtils.getDefault().onLoginReport(results);
					BaseInfo.gSessionObj = results;
					// Passes the global BaseInfo.gContext, not mActivity, with the remember flag
					// always true and the credentials returned by the server.
					LoginControl.getInstance().startFloatViewService((Activity)BaseInfo.gContext, results.getUname(), results.getP(), true, "1");
					loginSucceed();
				}

				@Override
				protected void onError(int ret, String msg) {
					ToastUtils.toastShow(mActivity, msg);
				}
			});
		}else {
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
	}

	/**
	 * 登录成功后，由所在的登录框决定是否关闭
	 */
	protected void loginSucceed() {
	}

}
