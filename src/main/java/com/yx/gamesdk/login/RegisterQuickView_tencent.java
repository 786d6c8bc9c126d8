/*
 * Shows a quick-registration form that fetches a generated account and password, lets the user
 * register with them, and links back to an account-login view of the owning LoginDialog_tencent.
 * Both constructors inflate yx_register_quick_tencent into this view, bind the widgets in initView
 * and then call initData, whose callback fills fields set by initView. A refresh icon repeats the
 * fetch, and a checkbox toggles plain or masked password text. After a successful registration the
 * option checkboxes are saved and ControlCenter receives the trimmed credentials with "1" as the
 * last argument.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;

public class RegisterQuickView_tencent extends FrameLayout{

	/**
	 * Returned by inflate with this view as root, so it is this view and lookups search the
	 * inflated layout.
	 */
	private View mView;
	private EditText mEtaccount_login_account;
	private EditText mEtAccountLoginPassword;
	private ImageView iv_login_refurbish;
	private Button mBtnAccountLoginRe;
	private TextView yx_tv_accountlogin;

	private Activity mActivity;
	/**
	 * Assigned only by the two-argument constructor. The account-login link calls into it.
	 */
	private LoginDialog_tencent mLoginDialog;
	private CheckBox yx_cb_register_remember_psd;
	private CheckBox yx_cb_register_auto_login;
	private CheckBox yx_cb_account_login_hide_show;

	public RegisterQuickView_tencent(Activity context, AttributeSet attrs) {
		super(context, attrs);
		// Attached to this view; mLoginDialog stays unset in this constructor.
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick_tencent"), this);
		mActivity = context;
		initView();
		initData();
	}

	public RegisterQuickView_tencent(Activity context,LoginDialog_tencent loginDialog){
		super(context);
		mLoginDialog = loginDialog;
		mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick_tencent"), this);
		initView();
		initData();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Sends get_reg_user behind a loading dialog that each callback closes. Every refresh sends a
	 * new request, and a successful reply replaces both fields.
	 */
	private void initData(){
		LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
		SDKHttpUtils.getInstance().postBASE_URL()
		.addDo("get_reg_user")
		.addParams("cplaceid", "cplaceid")
		.addParams("appid", BaseInfo.gAppId)
		.addParams("server_id", "1")
		.addParams("reg_type", "1")
		.build()
		.execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

			@Override
			protected void onNext(FastRegResult t) {
				LoadingDialog.cancelDialogForLoading();
				Log.i("yx",	String.valueOf(t.getUname()));
				mEtaccount_login_account.setText(t.getUname());
				mEtAccountLoginPassword.setText(t.getPwd());
			}

			@Override
			protected void onError(int ret, String msg) {
				LoadingDialog.cancelDialogForLoading();
				// On error only a toast appears, and the fields keep their earlier text.
				ToastUtils.toastShow(mActivity,	msg);
			}
		});
	}

	private void initView() {
		mEtaccount_login_account = mView
				.findViewById(Utils.addRInfo("id",
						"yx_account_login_account"));
		mEtAccountLoginPassword = mView
				.findViewById(Utils.addRInfo("id",
						"yx_account_login_password"));

		mBtnAccountLoginRe = mView.findViewById(Utils.addRInfo("id",
				"yx_account_login_reg"));
		mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initRegister();
			}
		});
		
		yx_tv_accountlogin = mView.findViewById(Utils.addRInfo(
				"id", "yx_tv_accountlogin"));
		yx_tv_accountlogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				// Asks the owning dialog to show its account-login view. This needs the dialog
				// given to the two-argument constructor.
				mLoginDialog.showAccountLoginView();
			}
		});
		
		iv_login_refurbish = mView.findViewById(Utils.addRInfo(
				"id", "iv_login_refurbish"));
		iv_login_refurbish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				initData();
			}
		});
		
		yx_cb_register_remember_psd = mView.findViewById(Utils.addRInfo(
				"id", "yx_cb_register_remember_psd"));
		yx_cb_register_auto_login = mView.findViewById(Utils.addRInfo(
				"id", "yx_cb_register_auto_login"));
		
		yx_cb_account_login_hide_show = mView.findViewById(Utils.addRInfo(
				"id", "yx_cb_account_login_hide_show"));
		yx_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text, unchecked masks it.
				if (isChecked) {
					mEtAccountLoginPassword.setTransformationMethod(
							HideReturnsTransformationMethod.getInstance());
				} else {
					mEtAccountLoginPassword.setTransformationMethod(
							PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor after the last character so that typing resumes at the end.
				mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
			}
		});
		// Called after the listener is attached. If the layout leaves the box unchecked, this
		// change fires the listener and the password starts out visible.
		yx_cb_account_login_hide_show.setChecked(true);
	}


	/**
	 * Shows a toast and stops at the first empty trimmed field, checking the account first.
	 * Otherwise it registers.
	 */
	protected void initRegister() {
		// Emptiness is tested after the trim used in the request, so spaces-only text is
		// refused.
		if (TextUtils.isEmpty(mEtaccount_login_account.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
			return;
		} else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
			return;
		}
		// Registers through the reg action with the trimmed values. The progress dialog is
		// requested through isShowprogressDia.
		SDKHttpUtils.getInstance().postBASE_URL()
		.addDo("reg")
		.addParams("uname",mEtaccount_login_account.getText().toString().trim())
		.addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
		.addParams("cplaceid", "")
		.addParams("server_id", "1")
		.addParams("reg_type", "1")
		.isShowprogressDia(true, mActivity)
		.build()
		.execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

			@Override
			protected void onNext(FastRegResult t) {
				// Saves both option checkboxes before registerSuccess runs.
				SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
				SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
				
				// The credentials are read from the fields again and trimmed as in the request,
				// and "1" is passed as the last argument.
				ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true,"1");
			}

			@Override
			protected void onError(int ret, String msg) {
				ToastUtils.toastShow(getContext(),	msg);
			}
		});
	}

}
