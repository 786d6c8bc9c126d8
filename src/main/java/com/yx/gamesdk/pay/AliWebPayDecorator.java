/*
 * Fetches an Alipay web payment URL for an order from the SDK pay endpoint and, instead of opening
 * it, wraps it in an Intent for WebReActivity that goes to the PayCallback; errors reach the same
 * callback as a message.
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

public class AliWebPayDecorator extends PayPlun {
    PayCallback payCallback;

    public AliWebPayDecorator(PayCallback payCallback) {
        this.payCallback = payCallback;
    }


    /**
     * Description:获取支付宝网页支付地址，并交给回调打开
     */
    @Override
    public void pay(final Activity activity, PayParams payParams) {

        Log.i("xinxin", "AliWebPayDecorator");

        // Sends the order id, price, app, agent, site and the current SDK user's id and name, with
        // a progress dialog on the given activity while the request runs.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("w_ym")
                .addParams("op", "w_ym")
                .addParams("gmi", BaseInfo.gAppId)
                //平台的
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
                    protected void onNext(WebPayUrlBean result) {
                        Intent intent = new Intent(activity, WebReActivity.class);
                        // bg tells WebReActivity which payment page this is, and pay_url carries
                        // the address from the response data; starting the activity is left to
                        // whoever implements payWebGetDataCallback.
                        intent.putExtra("bg", "alipay");
                        intent.putExtra("pay_url", result.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }
}
