/*
 * Hosts one of two phone-login views chosen by the constructor's number: 1 adds the one-key view,
 * 2 the SMS-code view, and any other value leaves the container empty. From initView on, the
 * dialog listens for LoginEvent; code 1 closes it, while code 2 shows a toast and swaps the
 * container's content for the SMS-code view. onStart sizes the window to a square.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.yx.gamesdk.login.LoginByPhoneNunView_tencent;
import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_tencent;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
@SuppressLint("ValidFragment")
public class LoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener{
	private LinearLayout mBaseChildView;
	private int mOneKeyEnter = 1;
	private int mByPhoneNum = 2;
	/**
	 * Compared in initView with mOneKeyEnter and mByPhoneNum to choose the child view.
	 */
	private int mLoginType ;
	
	public LoginMobileBaseDialog(int mLoginType) {
		this.mLoginType = mLoginType;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		//要兼容横竖屏的切换  获取宽和高中较小的值为宽来和父控件匹配
		if(getDialog()!=null && getDialog().getWindow()!=null){
			//设置宽和高
			if(dmDisplayMetrics.widthPixels>dmDisplayMetrics.heightPixels){//横屏
				// The side is 80% of the shorter screen dimension, so a 1920x1080 screen gives an
				// 864x864 window in either orientation.
				getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels*0.8),((int)(dmDisplayMetrics.heightPixels*0.8)));
			}else{
				getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels*0.8),((int)(dmDisplayMetrics.widthPixels*0.8)));
			}
		}
		 //点击边界不消失
		getDialog().setCanceledOnTouchOutside(false);
	}
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 短信验证
	 * */
	private void showSendVerificationCode() {
		LoginByPhoneNunView_tencent sendVerificationCodeView = new LoginByPhoneNunView_tencent(mContext,this);
		// Adds without clearing, which relies on initView calling it once on an empty container.
		mBaseChildView.addView(sendVerificationCodeView, getChildViewParams());
	}
	private void showOneKeyEnter() {
		LoginByPhoneOneKeyEnterView_tencent oneKeyEnterView = new LoginByPhoneOneKeyEnterView_tencent(mContext,this);
		mBaseChildView.addView(oneKeyEnterView, getChildViewParams());
	}

	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(LoginEvent event){
		if(event.getCode() == 1){//登录成功
			dismiss();
		}else if(event.getCode() == 2){//没有SIM卡或者该手机没有权限 重新登陆
			ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
			// Clearing first replaces the one-key view instead of stacking the SMS-code view under
			// it.
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new LoginByPhoneNunView_tencent(mContext,this), getChildViewParams());
		}
	}
	
	@Override
	public String getLayoutId() {
		return "yx_login_mobile";
	}

	@Override
	public void initView(View view) {
		// Registered before the child view is chosen; dismiss and onDestroy undo it.
		EventBus.getDefault().register(this);
		mBaseChildView = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
		if(mLoginType ==mOneKeyEnter){
			showOneKeyEnter();
		}else if(mLoginType == mByPhoneNum){
			showSendVerificationCode();
		}
	}
}
