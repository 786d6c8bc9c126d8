/*
 * Builds a demo screen whose three buttons drive one AppController. Login and pay report their
 * outcome as toasts through a shared callback factory, while logout reports through the
 * LogoutCallback registered at creation. The controller is created and initialized with the build
 * key before any logout callback or button listener is set.
 */
package com.torvato.sdk.shell.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.veltevio.h5.BuildConfig;

/**
 * 壳层演示页：登录、注销、支付三个按钮，注销成功后发起切换账号。
 */
public class IFoxDemoActivity extends Activity {
    /**
     * Created in onCreate and shared by all three click handlers.
     */
    AppController userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtil.getResourcesID("torvato_shell_demo", "layout", this));
        this.userManager = new AppController(this);
        this.userManager.init(this, BuildConfig.KEY);
        this.userManager.setUserLogoutCallback(new LogoutCallback(this));
        findViewById(CommonUtil.getResourcesID("torvato_demo_login", "id", this)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IFoxDemoActivity.this.userManager.userLogin(IFoxDemoActivity.this, IFoxDemoActivity.this.resultCallback("登录"));
            }
        });
        findViewById(CommonUtil.getResourcesID("torvato_demo_logout", "id", this)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IFoxDemoActivity.this.userManager.userLogout();
            }
        });
        findViewById(CommonUtil.getResourcesID("torvato_demo_pay", "id", this)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PayInfo payInfo = new PayInfo();
                payInfo.setMoney("6");
                payInfo.setOrderName("60元宝");
                // The current time in milliseconds becomes the order number, so taps get distinct
                // numbers unless two fall in the same millisecond.
                payInfo.setOrderNo(String.valueOf(System.currentTimeMillis()));
                IFoxDemoActivity.this.userManager.userPay(IFoxDemoActivity.this, payInfo, IFoxDemoActivity.this.resultCallback("支付"));
            }
        });
    }

    /**
     * Builds a callback that prefixes each toast with the given action label. For example, "登录"
     * yields "登录成功" on success, or "登录失败:" followed by the message on failure.
     */
    private SdkResultCallback resultCallback(final String action) {
        return new SdkResultCallback() {
            public void onSuccess(Bundle bundle) {
                Toast.makeText(IFoxDemoActivity.this, action + "成功", Toast.LENGTH_SHORT).show();
            }

            public void onFail(String message) {
                Toast.makeText(IFoxDemoActivity.this, action + "失败:" + message, Toast.LENGTH_SHORT).show();
            }

            // The cancel message is dropped, so only the action label and the fixed cancel text
            // are shown.
            public void onCancel(String message) {
                Toast.makeText(IFoxDemoActivity.this, action + "取消", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
