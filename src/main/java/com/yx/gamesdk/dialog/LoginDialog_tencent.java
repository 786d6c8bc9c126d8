/*
 * Shows the main login dialog, whose container initView fills with the saved-account view when
 * LoginInfoUtils returns stored login entries, or with the quick-register view otherwise. Tapping
 * the one-key or SMS-code image opens a LoginMobileBaseDialog in mode 1 or 2 and closes this
 * dialog. QQ and WeChat taps hand off to TencentLoginControl with BaseInfo.gContext cast to an
 * Activity. The dialog registers with EventBus in initView and closes itself when a LoginEvent
 * with code 1 arrives.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_tencent;
import com.yx.gamesdk.login.RegisterQuickView_tencent;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener{
	private LinearLayout mBaseChildView;
	private ImageView mBtnQQLogin;
	private ImageView mBtnWXLogin;
	private ImageView mSendVerificationCode;
	private ImageView mOneKeyEnter;
    private ImageView mQuickRegister;
	private LoginMobileBaseDialog mLoginMobileBaseDialog;
	private ImageView yx_iv_title;
	private TextView yx_tv_versioncode;

	@Override
	public void onStart() {
		super.onStart();
		 //点击边界不消失
	    getDialog().setCanceledOnTouchOutside(false);
	}
	@Override
	public void onClick(View v) {
		if(v==mOneKeyEnter){
			// The number picks the new dialog's child view (1 one-key, 2 SMS code) and is also
			// used as its fragment tag.
			mLoginMobileBaseDialog = new LoginMobileBaseDialog(1);
			mLoginMobileBaseDialog.show(getFragmentManager(), "1");
			// dismissAllowingStateLoss does not throw if the activity state has already been
			// saved, so the switch still completes.
			this.dismissAllowingStateLoss();
		}else if(v==mSendVerificationCode){
			mLoginMobileBaseDialog = new LoginMobileBaseDialog(2);
			mLoginMobileBaseDialog.show(getFragmentManager(), "2");
			this.dismissAllowingStateLoss();
		}else if(v==mQuickRegister){ 
			showRegisterQuickView();
		}else if(v == mBtnQQLogin){
			Log.i("yx", "qq login");
			com.yx.gather.a.TencentLoginControl.getInstance().doQQLogin((Activity) BaseInfo.gContext);
		}else if(v == mBtnWXLogin){
			Log.i("yx", "wx login");
			com.yx.gather.a.TencentLoginControl.getInstance().doWXLogin((Activity) BaseInfo.gContext);
		}
	}
	public void showAccountLoginView() {
		// Clearing first keeps exactly one child view in the container whichever view was shown
		// before.
		mBaseChildView.removeAllViews();
		LoginByAccountView_tencent loginByAccountView = new LoginByAccountView_tencent(mContext,this);
		mBaseChildView.addView(loginByAccountView, getChildViewParams());
	}
	private void showLoginView(){
		Log.i("yx", "login showview oncreat");
		// A null or empty list leads to quick registration, and any stored entry leads to the
		// account view.
		if (LoginInfoUtils.getLoginInfoFromFile()!=null&&LoginInfoUtils
				.getLoginInfoFromFile().size()>0) {
			showAccountLoginView();
		}else{
			showRegisterQuickView();
		}
	}

	/**
	 * 快速注册界面
	 * */
	public void showRegisterQuickView() {
		mBaseChildView.removeAllViews();
		RegisterQuickView_tencent mRegisterQuickView = new RegisterQuickView_tencent(mContext, this);
		mBaseChildView.addView(mRegisterQuickView, getChildViewParams());
	}

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering here as well as in onDestroy stops further LoginEvents from reaching a
		// closed dialog.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted LoginEvent while registered; codes
	 * other than 1 are ignored.
	 */
	public void onEventMainThread(LoginEvent event){
		if(event.getCode() == 1){//登录成功
			dismiss();
		}
	}
	
	@Override
	public String getLayoutId() {
		return "yx_login_child_tencent";
	}
	
	@Override
	public void initView(View view) {		
		EventBus.getDefault().register(this);
		yx_tv_versioncode = view.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"));
		yx_tv_versioncode.setText("v1.0.2");
		// Ids come from Utils.addRInfo with a type and a name, so these names must exist in the
		// layout given by getLayoutId.
		mBaseChildView = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
		mOneKeyEnter = view.findViewById(Utils.addRInfo("id", "yx_img_onekeyenter"));
		mSendVerificationCode = view.findViewById(Utils.addRInfo("id", "yx_img_verificationcode"));
		mBtnQQLogin = view.findViewById(Utils.addRInfo("id", "yx_img_qqlogin"));
		mBtnWXLogin = view.findViewById(Utils.addRInfo("id", "yx_img_wxlogin"));
		yx_iv_title = view.findViewById(Utils.addRInfo("id", "yx_iv_title"));
		// The title shows only for channel ids "1", "2" and "3"; gChannelId must be non-null or
		// equals throws.
		if(BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("2") || BaseInfo.gChannelId.equals("3")){
			yx_iv_title.setVisibility(View.VISIBLE);
		}else{
			yx_iv_title.setVisibility(View.GONE);
		}
		mOneKeyEnter.setOnClickListener(this);
		mSendVerificationCode.setOnClickListener(this);
		mBtnQQLogin.setOnClickListener(this);
		mBtnWXLogin.setOnClickListener(this);
		showLoginView();
	}
	/**
	 * Converts dp to pixels with rounding: at density 1.5, 15 dp gives (int)(22.5 + 0.5) = 23.
	 */
	public int dip2px(float dpValue) {  
	    final float scale = mContext.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	} 
}
