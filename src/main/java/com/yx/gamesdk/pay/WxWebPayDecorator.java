/*
 * Fetches a WeChat web payment URL for an order from the SDK pay endpoint, wraps it in an Intent
 * for WebReActivity and gives it to the PayCallback without starting it; failures pass only the
 * error message on.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;

public class WxWebPayDecorator extends PayPlun {
    PayCallback payCallback;

    public WxWebPayDecorator(PayCallback payCallback) {
        this.payCallback = payCallback;
    }


    /**
     * Description:获取微信网页支付地址，并交给回调打开
     */
    @Override
    public void pay(final Activity activity, PayParams payParams) {

        Log.i("xinxin", "WxWebPayDecorator");

        // Same order parameters as the Alipay variant but with op set to w_htm and no addDo call;
        // a progress dialog shows on the activity while the request is pending.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("agi", CommonUtils.getAgentId(activity))
                .addParams("sti", CommonUtils.getSiteId(activity))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean info) {
                        Intent intent = new Intent(activity, WebReActivity.class);
                        // bg set to wei selects the WeChat page in WebReActivity; pay_url is the
                        // address from the response data.
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", info.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // ret is dropped, so the callback only sees the message text.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }
}
