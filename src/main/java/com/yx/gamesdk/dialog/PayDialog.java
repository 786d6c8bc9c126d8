/*
 * Shows a payment chooser dialog for the order held by ConnectSDK and runs whichever payment route
 * the user picks. initView loads the order into mPayParams, fills the labels and registers the
 * dialog on EventBus; onClick then starts either the WeChat flow (weChatPay, which can ask the
 * server to choose among web, official-SDK or wft_sdk requests) or the zfb flow (alipay). Every
 * route posts the same order fields to the pay server and, on failure, ends in payFailDeal. The
 * web route returns through onActivityResult, which waits one second on a Timer before
 * getOrderResult queries the server. Results reach the SDK through SDK.onResult codes (10 success,
 * 11 fail, 33 cancel), and incoming PayResultEvent posts close the dialog.
 */
package com.yx.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.alipay.MobileSecurePayer;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.AliPayParams;
import com.yx.gamesdk.net.model.CommonHttpResult;
import com.yx.gamesdk.net.model.WXOfficPay;
import com.yx.gamesdk.net.model.WftPayBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.pay.PayType;
import com.yx.gamesdk.pay.WebPayUrlBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog fragment that also serves as the click listener for its own close button, server label
 * and payment rows.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {


    private ImageView yx_iv_close_dia;
    private TextView yx_tv_game_name;
    private TextView yx_tv_service_name;
    private TextView yx_tv_price;
    private TextView yx_tv_game_hint;
    private LinearLayout yx_ll_wxpay;
    private LinearLayout yx_ll_zfbpay;
    private LinearLayout yx_ll_yhkpay;

    /**
     * Order being paid, read once from ConnectSDK in initData; webWxPay overwrites its order ID
     * with the server's reply.
     */
    private PayParams mPayParams;
    /**
     * Last payment row clicked: "wx", "zfb" or "yhk"; it starts as an empty string before any
     * click.
     */
    private String payChannel = "";
    /**
     * Created on the first onActivityResult and reused by later ones.
     */
    private Timer timer;
    private LinearLayout yx_ll_notify;
    private TextView yx_tv_notify_paomadeng;
    private ImageView yx_iv_pay_notify;
    /**
     * Frame animation loaded from the yx_pay_notify_anim drawable in initView.
     */
    private AnimationDrawable mFrameAnim;

    @Override
    public String getLayoutId() {
        // Channel "2" gets the yx_dialog_pay_qudao layout; every other channel ID falls through to
        // yx_dialog_pay.
        if (BaseInfo.gChannelId.equals("2")) {
            return "yx_dialog_pay_qudao";
        }
        return "yx_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Cleared on each showing, so a value left from a previous dialog does not carry over.
        Constants.ISPAYCALLBACK = false;
        // Back reports code 33 ("pay cancel") and closes the dialog, menu is swallowed, and any
        // other key returns false so the system handles it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean flag = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("yx", "onkeydown");
                    SDK.getInstance().onResult(33, "pay cancel");
                    dismiss();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // menu key is consumed without action
                } else {
                    flag = false;
                }
                return flag;
            }
        });
        // Needed so onEventMainThread receives PayResultEvent posts; onDestroyView unregisters,
        // keeping the two calls paired across the view's lifetime.
        EventBus.getDefault().register(this);
        // Only the close button, the back key or a payment outcome can close the dialog; a tap
        // outside does not.
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before the setText calls below, which all read mPayParams.
        initData();
        yx_ll_notify = view.findViewById(Utils.addRInfo("id", "yx_ll_notify"));
        // INVISIBLE rather than GONE, so the notify row still keeps its space in the layout.
        yx_ll_notify.setVisibility(View.INVISIBLE);
        yx_tv_notify_paomadeng = view.findViewById(Utils.addRInfo("id", "yx_tv_notify"));
        yx_iv_pay_notify = view.findViewById(Utils.addRInfo("id", "yx_iv_pay_notify"));
        // View IDs and drawables are looked up by name through Utils.addRInfo instead of generated
        // R constants.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(Utils.addRInfo("drawable", "yx_pay_notify_anim"));
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_service_name = view.findViewById(Utils.addRInfo("id", "yx_tv_service_name"));
        yx_tv_service_name.setOnClickListener(this);
        yx_tv_game_name = view.findViewById(Utils.addRInfo("id", "yx_tv_game_name"));
        yx_tv_price = view.findViewById(Utils.addRInfo("id", "yx_tv_price"));
        yx_tv_game_hint = view.findViewById(Utils.addRInfo("id", "yx_tv_game_hint"));
        yx_ll_wxpay = view.findViewById(Utils.addRInfo("id", "yx_ll_wxpay"));
        yx_ll_wxpay.setOnClickListener(this);
        yx_ll_zfbpay = view.findViewById(Utils.addRInfo("id", "yx_ll_zfbpay"));
        yx_ll_zfbpay.setOnClickListener(this);
        yx_ll_yhkpay = view.findViewById(Utils.addRInfo("id", "yx_ll_yhkpay"));
        yx_ll_yhkpay.setOnClickListener(this);
        // Shows the price with a currency label, e.g. price 6 gives "金额：6元".
        yx_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        yx_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        yx_tv_game_hint.setText(mPayParams.getProductDesc());
        yx_tv_game_name.setText(mPayParams.getRoleName());

        // The bank-card row is hidden, so the "yhk" branch of onClick runs only if this row is
        // made visible again.
        yx_ll_yhkpay.setVisibility(View.GONE);
        // Sends an order report with the current params as soon as the dialog is set up.
        LogReportUtils.getDefault().getOrederReport(mPayParams, getActivity());
    }

    /**
     * Sizes the window from the shorter screen side: 80% of it for width and 85% for height.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is only sized when both the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape 1920x1080 uses the height of 1080, giving 864 by 918 pixels; portrait
            // 1080x1920 uses the width, giving the same 864 by 918.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.85));
            }
        }
    }

    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared showing flag that onClick sets, so other code can tell the dialog is
        // gone.
        Constants.PAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View view) {
        // Every click marks the dialog as showing, even a click on the close button, whose dismiss
        // then clears it again.
        Constants.PAYDIALOGSHOWING = true;
        if (view == yx_iv_close_dia) {
            // Closes before reporting code 33 ("pay cancel"), the same code the back key sends.
            dismiss();
            SDK.getInstance().onResult(33, "pay cancel");
        }
        if (view == yx_ll_wxpay) {
            payChannel = "wx";
            weChatPay();
        }
        if (view == yx_ll_zfbpay) {
            payChannel = "zfb";
            alipay();
        }
        if (view == yx_ll_yhkpay) {
            payChannel = "yhk";
        }
    }

    private void weChatPay() {
        // Checks for the WeChat package first; without it the user gets a toast and no request is
        // sent.
        if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
            return;
        }
        // For channel "1" with the H5PAY metadata flag off, the server picks the WeChat route; in
        // every other case the web route is used directly.
        if (BaseInfo.gChannelId.equals("1") && !CommonUtils.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {
            SDKHttpUtils.getInstance().post()
                    .url("https://app.paysdk.example/sdk/p_change.php")
                    .addDo("wx_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        protected void onNext(PayType t) {
                            // An empty pay_do is only logged, and the dialog stays open.
                            if (TextUtils.isEmpty(t.getPay_do())) {
                                Log.e("ys", "get do way fail");
                            } else {
                                Log.i("yx", "微信支付方式：" + t.getPay_do());
                                // Maps the server's pay_do value to a request: "wft_sdk" goes to
                                // wftWXPay, "wx_wap" to webWxPay, "wx_sdk" to wxOffiPay, and
                                // "ipn_sdk" or any unknown value starts nothing.
                                if (t.getPay_do().equals("ipn_sdk")){
                                    // ipn_sdk: no action
                                } else if (t.getPay_do().equals("wft_sdk")) {
                                    wftWXPay();
                                } else if (t.getPay_do().equals("wx_wap")) {
                                    webWxPay();
                                } else if (t.getPay_do().equals("wx_sdk")) {
                                    wxOffiPay();
                                }
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            payFailDeal(msg);
                        }
                    });
            // Returning here keeps the web route below from also running while the route request
            // is in flight.
            return;
        }
        webWxPay();
    }

    /**
     * h5微信支付
     */
    private void webWxPay() {
        // Posts the full order (game, user, role, server, product, channel and YX_RATIO metadata)
        // with the wx_wap action; the reply carries the page to load and the order ID to use.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wx_wap")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean info) {
                // Replaces the local order ID with the server's, which getOrderResult later sends
                // in its status query.
                mPayParams.setOrderID(info.getOi());
                Intent intent = new Intent(getActivity(), WebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", info.getData());
                // Opens the pay page in WebReActivity; whatever it returns arrives in
                // onActivityResult, which starts the delayed status query.
                startActivityForResult(intent, 123);
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
            }
        });
    }
    /**
     * 微信SDK支付
     */
    private void wxOffiPay() {
        // Sends the same order fields as webWxPay but with the wx_sdk action and no time
        // parameter; the reply holds the signed fields that the WeChat SDK needs.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wx_sdk")
                .addParams("op", "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WXOfficPay>(WXOfficPay.class) {
            @Override
            protected void onNext(WXOfficPay result) {
                WXOfficPay.WXPayParams params = result.getData();
                Log.e("yx","params : " + params);
                // Stores the returned app ID globally before registering it with the WeChat API
                // object.
                BaseInfo.gWXAppId = params.getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
                api.registerApp(params.getAppid());
                // Copies each server field straight into the PayReq, so the server's signature is
                // sent unchanged.
                PayReq req = new PayReq();
                req.appId = params.getAppid();
                req.partnerId = params.getMch_id();
                req.prepayId = params.getPrepay_id();
                req.nonceStr = params.getNonce_str();
                req.timeStamp = params.getTimestamp();
                req.packageValue = params.getPackagestr();
                req.sign = params.getSign();
                api.sendReq(req);
                // The dialog closes as soon as the request is handed to WeChat.
                dismiss();
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
            }
        });
    }

    private void wftWXPay() {
        long time = System.currentTimeMillis();
        // The signature is the MD5 of BaseInfo.gAppKey followed by the millisecond time, and it is
        // sent as the sign parameter.
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        // Same order fields as the other routes, with the wft_sdk action plus time and sign.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wft_sdk")
                .addParams("op", "")
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .addParams("sign", sign).isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WftPayBean>(WftPayBean.class) {
            @Override
            protected void onNext(WftPayBean result) {

            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
            }
        });
    }

    /**
     * Shared failure path for every request: hides any loading dialog, shows the server message,
     * reports code 11 ("pay fail") and closes.
     */
    private void payFailDeal(String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        SDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    private void alipay() {
        long time = System.currentTimeMillis();
        // Signed the same way as in wftWXPay, from the app key and the current time.
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        // Posts the order with the ali_sdk action; the reply's data is handed to
        // MobileSecurePayer.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("ali_sdk")
                .addParams("op", "")
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .addParams("sign", sign)
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
            @Override
            protected void onNext(AliPayParams t) {
                // Hides the loading dialog before the payer takes over the screen.
                LoadingDialog.cancelDialogForLoading();
                // Holds the lock on BaseInfo.gContext while starting the payer and closing, so
                // other code synchronized on the same object cannot run alongside.
                synchronized (BaseInfo.gContext) {
                    MobileSecurePayer msp = new MobileSecurePayer();
                    msp.pay(t.getData(), getActivity());
                    dismiss();
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                LoadingDialog.cancelDialogForLoading();
                payFailDeal(msg);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted PayResultEvent while the dialog is
     * registered.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("yx", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        // Code 10 shows "支付成功", 11 shows "支付失败" and 33 shows "支付取消"; for any other code except
        // 10033 the toast text stays empty.
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            dismiss();
        } else if (event.getPayCode() == 11) {
            msg = "支付失败";
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        // For code 10033 the event's own message is shown instead of a fixed text.
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);
        // The dialog closes for every event code, not only for success.
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("yx", "onActivityResult pay");
        // Shows a "checking result" loading dialog, which getOrderResult's success handler or
        // payFailDeal hides.
        LoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        if (timer == null) {
            timer = new Timer();
        }
        // Waits 1000 ms, then calls getOrderResult on the Timer's own thread rather than the main
        // thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                getOrderResult();
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView, so no events arrive after the view is gone.
        EventBus.getDefault().unregister(this);
        // Clears the showing flag here too, for teardown that does not go through dismiss.
        Constants.PAYDIALOGSHOWING = false;
    }

    private void getOrderResult() {
        // The status query runs only when the H5PAY metadata flag is set.
        if (CommonUtils.getBooleanFromMateData(BaseInfo.gContext, BaseInfo.H5PAY)) {
            long time = System.currentTimeMillis();
            SDKHttpUtils.getInstance().post()
                    .url("https://app.paysdk.example/sdk/pm.php")
                    .addDo("Payquery")
                    .addParams("time", "" + time)
                    .addParams("gmi", BaseInfo.gAppId)
                    .addParams("oi", mPayParams.getOrderID())
                    .addParams("sign", MD5.getMD5String(BaseInfo.gAppKey + time))
                    .build()
                    .execute(new CallBackAdapter<CommonHttpResult>(CommonHttpResult.class) {
                        @Override
                        protected void onNext(CommonHttpResult t) {
                            LoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getActivity(), t.getMsg());
                            // Any successful reply reports code 10 ("pay success") with the
                            // server's message shown as a toast.
                            SDK.getInstance().onResult(10, "pay success");
                            dismiss();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // A failed query goes through the same path as a failed payment
                            // request: code 11 and close.
                            payFailDeal(msg);
                        }
                    });
        }
    }
}
