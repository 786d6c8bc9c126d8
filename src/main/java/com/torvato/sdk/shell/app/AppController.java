package com.torvato.sdk.shell.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.s.core.SdkManager;
import com.torvato.sdk.s.core.interfaces.SdkInterface;
import com.torvato.sdk.shell.core.api.ShellApi;
import com.torvato.sdk.shell.core.storage.SdkPrefs;

/**
 * 壳层控制器：登录、切换、注销、支付经自营SDK完成，登录后检查实名，未成年人支付前检查限额和监护人。
 * busy 期间不接受新的登录、切换和支付请求。
 */
public class AppController {
    static boolean busy;
    private Context context;
    private SdkInterface sdk;
    private ShellApi api;

    public AppController(Context context) {
        this.context = context;
        this.sdk = new SdkManager(context);
        this.api = new ShellApi(context);
    }

    static Context getContext(AppController appController) {
        return appController.context;
    }

    static ShellApi getApi(AppController appController) {
        return appController.api;
    }

    static SdkInterface getPayService(AppController appController) {
        return appController.sdk;
    }

    static void loadUserInfo(AppController appController, ResultCallback callback) {
        appController.loadUserInfo(callback);
    }

    static void verifyAccount(AppController appController, ResultCallback callback) {
        appController.verifyAccount(callback);
    }

    public void setUserLogoutCallback(SdkResultCallback callback) {
        this.sdk.setUserLogoutCallback(new AppController$1(this, callback));
    }

    //未成年人：检查本月支付金额，再检查监护人
    private void verifyAccount(ResultCallback callback) {
        String userId = SdkPrefs.getUserId(this.context);
        if (SdkPrefs.getUserAdult(this.context, userId)) {
            callback.onSuccess();
        } else {
            new AppController$2(this, new AppController$4(this, this.context, callback)).onSuccess(SdkPrefs.getUserToken(this.context));
        }
    }

    public void init(Context context, String gameKey) {
        this.sdk.init(context, gameKey, new AppController$6(this));
    }

    public void userLogin(Context context, SdkResultCallback callback) {
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        this.sdk.userLogin(context, new AppController$7(this, context, callback));
    }

    public void userSwitch(Context context, SdkResultCallback callback) {
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        this.sdk.userSwitch(context, new AppController$8(this, context, callback));
    }

    public void userLogout() {
        this.sdk.userLogout();
    }

    //支付前重新取实名信息
    public void userPay(Context context, PayInfo payInfo, SdkResultCallback callback) {
        if (busy) {
            callback.onFail("正在处理，请稍候");
            return;
        }
        busy = true;
        this.loadUserInfo(new AppController$9(this, context, payInfo, callback));
    }

    public void userExit(Context context, SdkResultCallback callback) {
        this.sdk.userExit(context, new AppController$10(this, callback, context));
    }

    void resetState(Context context) {
        busy = false;
    }

    /**
     * 实名认证表单：提交后重新取实名信息；关闭表单时只在实名检查关闭或已实名时通过。
     */
    void requestGuard(final Context context, boolean cancelable, final ResultCallback callback) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(CommonUtil.getResourcesID("torvato_shell_auth", "layout", context));
        dialog.setCancelable(cancelable);
        final EditText name = (EditText) dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_name", "id", context));
        final EditText idCard = (EditText) dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_idcard", "id", context));
        dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_submit", "id", context)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppController.this.api.submitRealName(name.getText().toString(), idCard.getText().toString(), new HttpCallBack() {
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        new AppController$14(AppController.this, SdkPrefs.getUserId(context), new AppController$3(AppController.this, callback))
                                .onSuccess(SdkPrefs.getUserToken(context));
                    }

                    public void onFail(int code, String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.findViewById(CommonUtil.getResourcesID("torvato_auth_cancel", "id", context)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                new AppController$5(AppController.this, context, callback).onSuccess();
            }
        });
        dialog.show();
    }

    private void loadUserInfo(ResultCallback callback) {
        new AppController$13(this, SdkPrefs.getUserId(this.context), callback).onSuccess(SdkPrefs.getUserToken(this.context));
    }
}
