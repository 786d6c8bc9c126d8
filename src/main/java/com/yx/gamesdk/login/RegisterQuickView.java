/*
 * Shows a quick-registration form that asks the server for a generated account and password, fills
 * them into two text fields, and on the register button sends them back as a new registration.
 * Both constructors inflate the layout into this view, look up the widgets in initView, then call
 * initData. That order is needed because the fetch callback writes into fields that initView sets.
 * A refresh icon repeats the fetch, a checkbox switches the password between plain and masked
 * text, and a text watcher strips characters in the CJK ideograph range from the password. On
 * success the two option checkboxes are saved to preferences and the trimmed credentials go to
 * ControlCenter.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterQuickView extends FrameLayout{

	/**
	 * Holds what inflate returns. With this view passed as root, that is this view itself, so
	 * every findViewById through it searches the inflated layout.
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

	public RegisterQuickView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		// Like the single-argument constructor, this attaches the layout to this view.
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick"), this);
		mActivity = context;
		initView();
		initData();
	}

	public RegisterQuickView(Activity context){
		super(context);
		mActivity = context;
		mView = inflate(context, Utils.addRInfo("layout", "yx_register_quick"), this);
		initView();
		initData();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Requests a generated account from the get_reg_user action. The loading dialog opened here is
	 * closed in each callback. Every call, including the refresh icon's, sends a new request and
	 * on success overwrites both fields.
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
				// This setText also passes through the watcher from initListener, so any character
				// in the pattern's range that the server returns is removed as well.
				mEtAccountLoginPassword.setText(t.getPwd());
			}

			@Override
			protected void onError(int ret, String msg) {
				LoadingDialog.cancelDialogForLoading();
				// On failure the fields keep whatever text they held before; the error is both
				// shown and reported.
				ToastUtils.toastShow(mActivity,	msg);
				LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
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
				// Puts the cursor after the last character, so typing after a toggle continues at
				// the end.
				mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
			}
		});
		// Runs after the listener is attached. If the layout leaves the box unchecked, this change
		// fires the listener and the password starts out visible.
		yx_cb_account_login_hide_show.setChecked(true);
		// The watcher is attached before initData fills the fields, so the fetched password is
		// filtered too.
		initListener();
	}
	
	/**
	 * 监听密码设置不可以输入中文
	 */
	private void initListener(){
		// When any character in the range in the pattern appears, that character is dropped. The
		// setText call runs this watcher again, so removal repeats until no such character
		// remains. Empty text skips the loop.
		mEtAccountLoginPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String txt = arg0.toString();
				char[] stringArr = txt.toCharArray();
				for (int i = 0; i < stringArr.length; i++) {
					String value = new String(String.valueOf(stringArr[i]));
					Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
					Matcher m = p.matcher(value);
					if (m.matches()) {
						// Example: the text becomes "ab中c". At i = 2 the character matches, the
						// text is set to "abc" and the cursor moves to 3. Only the first match is
						// removed in one pass.
						mEtAccountLoginPassword.setText(txt.substring(0, i) + txt.substring(i + 1));
						mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword
								.getText().toString().length());
						break;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	protected void initRegister() {
		// Emptiness is checked after trimming, as the fields are sent, so a field of only spaces
		// is refused.
		if (TextUtils.isEmpty(mEtaccount_login_account.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
			return;
		} else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText().toString().trim())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
			return;
		}
		// Registers through the reg action with the same trimmed values that were checked above.
		// The progress dialog comes from the request builder's isShowprogressDia, not from
		// LoadingDialog.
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
				// Both option checkboxes are stored under isautologin and savepsd before
				// registerSuccess runs.
				SPUtils.put(mActivity, "isautologin", yx_cb_register_auto_login.isChecked());
				SPUtils.put(mActivity, "savepsd", yx_cb_register_remember_psd.isChecked());
				
				LogReportUtils.getDefault().onRegisterSuccReport(t);
				// The credentials are read again from the fields and trimmed the same way as in
				// the request.
				ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true,"1");
			}

			@Override
			protected void onError(int ret, String msg) {
				ToastUtils.toastShow(getContext(),	msg);
				LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
			}
		});
	}

}
