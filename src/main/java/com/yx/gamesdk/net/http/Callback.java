/*
 * Turns a raw HTTP response string into a typed reply and passes it to subclass hooks. RequestCall
 * hands each finished response to onAfter, which parses it into the type given to the constructor,
 * closes the shared loading dialog, and then calls onNext when ret is 1, or onError and then
 * onErrorData otherwise. For one error code it also starts a background re-login from the stored
 * credentials, and a successful re-login replaces the global session object.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.json.JsonUtility;
import com.yx.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {

    public Type getmType() {
        return mType;
    }

    /**
     * Target type for parsing, resolved through ReflectionUtils.discoverType on every call to
     * onAfter.
     */
    private Type mType;

    public Callback(Type type) {
        this.mType = type;
    }


    public void onAfter(final String result, String url, String parameters) {
        // Anything thrown in this block, including by a failing onNext, falls to the catch and is
        // reported as code -10086.
        try {
            T returnObject = (T) JsonUtility
                    .createStrongObjectFromJSON(ReflectionUtils.discoverType(mType), result);
            LoadingDialog.cancelDialogForLoading();
            if (returnObject.getRet() == 1) {
                onNext(returnObject);
            } else {
                // -7: session expired, log in again with the stored account
                if (returnObject.getError() == -7) {
                    // The re-login runs asynchronously, so onError below fires at once with the
                    // original code instead of waiting for the new session.
                    loginBack();
                }
                onError(returnObject.getRet(), returnObject.getMsg());
                onErrorData(returnObject.getRet(), returnObject.getMsg(), url, parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.cancelDialogForLoading();
            onError(-10086, "请求数据失败");
            onErrorData(-10086, "请求数据失败", url, parameters);
        }
    }

    public void onErrorData(int ret, String msg, String url, String parameters) {

    }

    private void loginBack() {
        final String uname = (String) SPUtils.get(BaseInfo.gContext, "yx_account", "");
        String psd = (String) SPUtils.get(BaseInfo.gContext, "yx_password", "");

        // a 32-character password is treated as an already hashed one
        int type = 1;
        // Example: a stored 32-character password sends type 2 and an 8-character one sends type
        // 1; a missing password reads as empty and also sends type 1.
        if (psd.length() == 32) {
            type = 2;
        }
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", "" + type)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        ToastUtils.toastShow(BaseInfo.gContext, "已重新登录链接");
                        BaseInfo.gSessionObj = results;
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                    }
                });

    }

    public void inProgress(float progress) {
    }

    protected abstract void onError(int ret, String msg);

    protected abstract void onNext(T result);


}
