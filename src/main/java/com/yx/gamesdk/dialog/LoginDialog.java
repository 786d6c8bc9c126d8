/*
 * Hosts the login dialog: three tabs above a container that holds one login or registration view
 * at a time. initView registers on the EventBus, wires the tabs and chooses the first view:
 * account login when saved login info exists, otherwise quick registration. Each tab click empties
 * the container and adds a newly built view. LoginEvent messages close the dialog or switch to
 * phone login, and the dialog unregisters from the bus on dismiss and on destroy.
 */
package com.yx.gamesdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView;
import com.yx.gamesdk.login.LoginByPhoneNunView;
import com.yx.gamesdk.login.RegisterQuickView;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 登入Dialog页面
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * 中部显示的内容界面间的切换
     */
    private LinearLayout mBaseChildView;

    /**
     * MSGLOGIN and CODELOGIN are declared but the methods below use string literals.
     */
    private final String MSGLOGIN = "短信登录";
    private final String CODELOGIN = "手机登录";

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the Dialog exists by then; touches outside the window no longer
        // cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Emptied first so the container keeps at most one child view; the tapped tab then decides
        // which view is added.
        mBaseChildView.removeAllViews();
        if (view == mPhoneLogin) {
            setPhoneLoginType();
        } else if (view == mAccountLogin) {
            showAccountLoginView();
        } else if (view == mQuickRegister) {
            showRegisterQuickView();
        }
    }


    private void showAccountLoginView() {
        mPhoneLogin.setText("手机登录");
        LoginByAccountView mLoginByAccount = new LoginByAccountView(mContext);
        mBaseChildView.addView(mLoginByAccount, getChildViewParams());
    }


    private void showLoginView() {
        Log.i("yx", "login showview oncreat");
        // A saved list with at least one entry opens account login; a null or empty result opens
        // quick registration.
        if (null != LoginInfoUtils.getLoginInfoFromFile() && LoginInfoUtils.getLoginInfoFromFile().size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }


    //显示手机号登录界面
    private void setPhoneLoginType() {
        LoginByPhoneNunView mLoginByPhoneLogin = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(mLoginByPhoneLogin, getChildViewParams());
    }

    private void showPhoneLoginView() {
        mPhoneLogin.setText("手机登录");
        LoginByPhoneNunView mLoginByPhoneLogin = new LoginByPhoneNunView(mContext);
        mBaseChildView.addView(mLoginByPhoneLogin, getChildViewParams());
    }

    private void showRegisterQuickView() {
        RegisterQuickView mQuickRegisterView = new RegisterQuickView(mContext);
        mBaseChildView.addView(mQuickRegisterView, getChildViewParams());
    }


    /**
     * 上方登录的类型
     */
    private TextView mPhoneLogin;
    /**
     * 已有帐号登录
     */
    private TextView mAccountLogin;
    /**
     *快速注册
     */
    private TextView mQuickRegister;




    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistered here and again in onDestroy, so the dialog stops receiving LoginEvent once
        // it closes.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus calls this on the main thread for each posted LoginEvent while the dialog is
     * registered. Code 1 closes the dialog. Code 2 shows a SIM and SMS permission hint and
     * replaces the current view with phone login. Any other code is ignored.
     */
    public void onEventMainThread(LoginEvent event) {

        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            LoginByPhoneNunView mLoginByPhoneLogin = new LoginByPhoneNunView(mContext);
            mBaseChildView.addView(mLoginByPhoneLogin, getChildViewParams());
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child";
    }

    private TextView yx_tv_version_code;

    @Override
    public void initView(View view) {
        // Registered before showLoginView, so events from the first child view reach this dialog.
        EventBus.getDefault().register(this);
        mBaseChildView = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mAccountLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_alreadyaccount"));
        mQuickRegister = view.findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));
        yx_tv_version_code = view.findViewById(Utils.addRInfo("id", "yx_tv_version_code"));
        if(yx_tv_version_code != null){
            yx_tv_version_code.setText("v1.0.2");
        }
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);


        showLoginView();
    }


    /**
     * Converts dp to pixels using the screen density and adds 0.5 so the cast rounds to the
     * nearest pixel. For example, 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
		try {
			if (mBaseChildView != null){
				// Removes the child login views when the dialog's view is torn down; any exception
				// is logged and swallowed so teardown continues.
				mBaseChildView.removeAllViews();
			}
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yx", "LoginDialog onDestroyView:"+e.getMessage());
        }
    }
}
