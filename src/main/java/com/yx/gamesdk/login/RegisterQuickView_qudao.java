/*
 * Shows a quick-registration form that fetches a generated account and password from the server
 * and registers them when the button is pressed. Both constructors inflate the
 * yx_register_quick_qudao layout into this view, bind the widgets in initView, then call initData;
 * the fetch callback fills fields that initView sets, so initView must come first. A refresh icon
 * repeats the fetch, and a checkbox toggles whether the password is shown as plain text. No text
 * filter is attached to the password field here. On a successful registration the option
 * checkboxes are saved and ControlCenter receives the trimmed credentials together with
 * BaseInfo.gChannelId.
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

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

public class RegisterQuickView_qudao extends FrameLayout{

	/**
	 * The view returned by inflate. Because this view is the root, this is the same object, and
	 * lookups through it search the inflated layout.
	 */
	private View mView;
	private EditText mEtaccount_login_account;
	private EditText mEtAccountLoginPassword;
	private ImageView iv_login_refurbish;
	private Button mBtnAccountLoginRe;
	private CheckBox yx_cb_register_remember_psd;
	private CheckBox yx_cb_register_auto_login;
	private CheckBox yx_cb_account_login_hide_show;
	private Activity mActivity;

	public RegisterQuickView_qudao(Activity context, AttributeSet attrs) {
		super(context, attrs);
		// Attached to this view, as in the single-argument constructor.
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);
		mActivity = context;
		initView();
		initData();
	}

	public RegisterQuickView_qudao(Activity context){
		super(context);
		mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick_qudao"), this);
		initView();
		initData();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Sends get_reg_user and shows a loading dialog that each callback closes. The refresh icon
	 * calls this again, and each successful reply overwrites both fields.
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
				// On failure only a toast is shown, and the fields keep their earlier text.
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
				// Moves the cursor to the end so that typing continues after the last character.
				mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
			}
		});
		// Set after the listener is attached. If the box starts unchecked, this change runs the
		// listener and the password starts out visible.
		yx_cb_account_login_hide_show.setChecked(true);
	}


	/**
	 * Refuses to send when either trimmed field is empty and shows a toast for the first empty
	 * field found, checking the account first.
	 */
	protected void initRegister() {
		// The check sees trimmed text, as it is sent, so spaces-only input is refused.
		if (TextUtils.isEmpty(mEtaccount_login_account.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
			return;
		} else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
			return;
		}
		// The request sends the same trimmed values that were checked, and its progress dialog
		// comes from isShowprogressDia.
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
				// The two option checkboxes are saved before registerSuccess is called.
				SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
				SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
				
				// Passes BaseInfo.gChannelId as the last argument, and the credentials are read
				// from the fields again after trimming.
				ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true,BaseInfo.gChannelId);
			}

			@Override
			protected void onError(int ret, String msg) {
				ToastUtils.toastShow(getContext(),	msg);
				LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
			}
		});
	}

}
