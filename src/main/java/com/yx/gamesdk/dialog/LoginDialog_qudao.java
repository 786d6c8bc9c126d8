/*
 * Login dialog built on the same tab-and-container scheme as LoginDialog, but using the _qudao
 * login and registration views and always opening on account login. The phone tab alternates
 * between a one-key login view and an SMS login view, and the tab's own label records which one
 * comes next. Each tab click empties the container before adding a new view. LoginEvent messages,
 * delivered on the main thread while registered, either close the dialog or fall back to the SMS
 * view.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.login.LoginByAccountView_qudao;
import com.yx.gamesdk.login.LoginByPhoneNunView_qudao;
import com.yx.gamesdk.login.LoginByPhoneOneKeyEnterView_qudao;
import com.yx.gamesdk.login.RegisterQuickView_qudao;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 登入Dialog页面
 */
public class LoginDialog_qudao extends BaseDialogFragment implements View.OnClickListener {


    /**
     * 中部显示的内容界面间的切换
     */
    private LinearLayout mBaseChildView;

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
        // Emptied first so the container keeps at most one child view before the tapped tab's view
        // is added.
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
        // setPhoneLoginType branches on this label, so after account login the next phone-tab tap
        // opens the one-key view.
        mPhoneLogin.setText("短信登录");
        LoginByAccountView_qudao mLoginByAccount = new LoginByAccountView_qudao(mContext);
        mBaseChildView.addView(mLoginByAccount, getChildViewParams());
    }


    //设置手机连接方式的文本
    private void setPhoneLoginType() {
        LoginByPhoneNunView_qudao mLoginByPhoneLogin = null;
        LoginByPhoneOneKeyEnterView_qudao mLoginByPhoneLogin1 = null;
        // The label text drives a toggle. From 短信登录 it becomes 手机登录 and the one-key view is built;
        // from 手机登录 it becomes 短信登录 and the SMS view is built. So from account login, the taps
        // give one-key, then SMS, then one-key again.
        if (mPhoneLogin.getText().toString().equals("短信登录")) {
            mPhoneLogin.setText("手机登录");
            mLoginByPhoneLogin1 = new LoginByPhoneOneKeyEnterView_qudao(mContext);
        } else if (mPhoneLogin.getText().toString().equals("手机登录")) {
            mPhoneLogin.setText("短信登录");
            mLoginByPhoneLogin = new LoginByPhoneNunView_qudao(mContext);
        }
        // Adds whichever of the two views the branch above built.
        mBaseChildView.addView(mLoginByPhoneLogin == null ? mLoginByPhoneLogin1 : mLoginByPhoneLogin, getChildViewParams());
    }

    private void showPhoneLoginView() {
        mPhoneLogin.setText("手机登录");
        LoginByPhoneNunView_qudao mLoginByPhoneLogin = new LoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(mLoginByPhoneLogin, getChildViewParams());
    }

    private void showRegisterQuickView() {
        RegisterQuickView_qudao mQuickRegisterView = new RegisterQuickView_qudao(mContext);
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

    public void onEventMainThread(LoginEvent event) {

        if (event.getCode() == 1) {
            // Code 1 closes the dialog; code 2 falls back to the SMS view and sets the button
            // label as setPhoneLoginType leaves it for that view.
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mPhoneLogin.setText("短信登录");
            mBaseChildView.removeAllViews();
            LoginByPhoneNunView_qudao mLoginByPhoneLogin = new LoginByPhoneNunView_qudao(mContext);
            mBaseChildView.addView(mLoginByPhoneLogin, getChildViewParams());
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_login_child_qudao";
    }

    private TextView yx_tv_versioncode;

    private ImageView yx_iv_title;

    @Override
    public void initView(View view) {
        // Registered before the first child view is added, so that view's events reach this
        // dialog.
        EventBus.getDefault().register(this);

        yx_tv_versioncode = view.findViewById(Utils.addRInfo("id", "yx_tv_versioncode"));
        yx_tv_versioncode.setText("v1.0.2");
        mBaseChildView = view.findViewById(Utils.addRInfo("id", "yx_linearlayout_logincontrol"));
        mPhoneLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_phonelogin"));
        mAccountLogin = view.findViewById(Utils.addRInfo("id", "yx_tv_alreadyaccount"));
        mQuickRegister = view.findViewById(Utils.addRInfo("id", "yx_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);


        // Always opens on account login, which also sets the phone-tab label that
        // setPhoneLoginType reads.
        showAccountLoginView();
    }


    /**
     * Uses the same dp-to-pixel rounding as LoginDialog. For example, 16 dp at density 1.5 is 24,
     * plus 0.5 is 24.5, and the cast gives 24.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
