/*
 * Shows a payment web page in a dialog and turns the page's script calls into a result for the
 * caller. onCreate inflates the layout, wires the toolbar buttons, routes load events to
 * webCallback, exposes PayJsInterface to the page as bhWebUtils, then loads the url. Interface
 * methods post a status code 0 to 3 through sendStatus to handler. The handler stops loading,
 * closes the dialog and reports fail, success, cancel or a redirect log line. Results go to the
 * static callback, or appear as a toast when it is null.
 */
package com.torvato.sdk.framework.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.torvato.sdk.confuse.dialog.MessageDialog;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.Logger;
import com.torvato.sdk.framework.utils.ToastUtil;
import com.torvato.sdk.framework.view.loading.LoadingDialog;
import com.torvato.sdk.framework.web.SdkWebCallback;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebViewClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;

public class PayWebDialog extends Dialog {
    /**
     * Used for resource lookups, toasts and child dialogs; PayJsInterface casts it to Activity, so
     * it must be one.
     */
    Context context;
    /**
     * Assigned in onCreate and null before that, which is why the listeners and handler check it
     * before calling stopLoading.
     */
    WebViewBase web;
    private PayInfo payInfo;

    private TextView refreshView;
    private TextView closeView;

    private SdkWebChromeClient chromeClient = null;
    private SdkWebViewClient webClient = null;

    private LoadingDialog loadingDialog;

    /**
     * Static, so every instance shares it. Each new dialog replaces the callback of any earlier
     * one, and webCallback and the package's handler classes read it from here.
     */
    public static SdkResultCallback callback;
    private String url;

    //支付方式
    private int payType = 0;

    /**
     * Starts false, so the first help click makes the refresh and close buttons visible.
     */
    private boolean extendTitle = false;
    private TextView extendView;

    /**
     * Only stores the arguments; views, web clients and the page load are set up in onCreate,
     * which Dialog runs on the first show.
     */
    public PayWebDialog(Context context, String url, SdkResultCallback callback, PayInfo info) {
        super(context);
        this.context = context;
        this.url = url;
        PayWebDialog.callback = callback;
        this.payInfo = info;
    }

    /**
     * Reloads the url given to the constructor, not whatever page is currently displayed, after
     * stopping any load in progress.
     */
    class RefreshClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            if (PayWebDialog.this.web != null) {
                PayWebDialog.this.web.stopLoading();
                PayWebDialog.this.web.loadUrl(PayWebDialog.this.url);
            }
        }
    }

    class CloseClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View v) {
            PayWebDialog.this.showExitConfirm();
        }
    }


    /**
     * Builds the success bundle from payInfo plus the last payType set by a script call, and marks
     * the state as success. payInfo must be non-null here. Example: the page calls paySuccess(2),
     * so payType becomes 2 and the bundle carries payType "2". If the page calls the no-argument
     * paySuccess, the string "0" is sent.
     */
    final void notifySuccess() {
        SdkResultCallback callback = PayWebDialog.callback;
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("money", this.payInfo.getMoney());
            bundle.putString("order_no_m", this.payInfo.getOrderNoM());
            bundle.putString("order_name", this.payInfo.getOrderName());
            bundle.putString("role_id", this.payInfo.getRoleId());
            bundle.putString("role_name", this.payInfo.getRoleName());
            bundle.putString("role_level", this.payInfo.getRoleLevel());
            bundle.putString("server_id", this.payInfo.getServerId());
            bundle.putString("server_name", this.payInfo.getServerName());
            bundle.putString("payType", this.payType + "");
            bundle.putString("state", "success");
            callback.onSuccess(bundle);
        } else {
            showToast(CommonUtil.getStringByName("torvato_pay_state_success", this.context));
        }
    }

    /**
     * Shares the fallback used by notifyFail: with no callback registered, the message is shown as
     * a toast instead.
     */
    private void notifyCancel(String msg) {
        SdkResultCallback callback = PayWebDialog.callback;
        if (callback != null)
            callback.onCancel(msg);
        else {
            showToast(msg);
        }
    }


    /**
     * Exceptions thrown while dismissing the spinner are printed and swallowed, so a load-finish
     * event never fails because of it.
     */
    final void dismissLoading() {
        try {
            if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
                this.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void notifyFail(String msg) {
        SdkResultCallback callback = PayWebDialog.callback;
        if (callback != null)
            callback.onFail(msg);
        else
            showToast(msg);
    }

    /**
     * The confirmation cannot be cancelled by back or outside touch, so the user has to pick one
     * of its two buttons. Both the back key and the close button lead here. What each button then
     * does rests on ExitCancelListener and ExitConfirmListener, which receive this dialog and the
     * message dialog.
     */
    private void showExitConfirm() {
        String msg = CommonUtil.getStringByName("torvato_tips_exit_pay", this.context);
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(msg).setNegativeButton("取消", new ExitCancelListener(PayWebDialog.this, messageDialog)).setPositiveButton("确定", new ExitConfirmListener(PayWebDialog.this, messageDialog));
        messageDialog.setCancelable(false);
        messageDialog.show();
    }

    // Lets the top-level handlers of this package reach the private cancel notification.
    static void sendCancel(PayWebDialog dialog, String msg) {
        dialog.notifyCancel(msg);
    }

    final void logInfo(String s) {
        Logger.info("PayWeb--->" + s);
    }

    /**
     * Creates the spinner on demand if onCreate has not made one yet, then shows it.
     */
    final void showLoading() {
        if (this.loadingDialog == null)
            this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.show();
    }

    /**
     * Only changes the text of a spinner already on screen; otherwise the message is dropped.
     */
    final void updateLoading(String msg) {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
            this.loadingDialog.setMessage(msg);
    }

    /**
     * Bridge the page's script reaches under the name bhWebUtils. Each override runs the base
     * behavior first and then posts a status code. The constructor reads PayWebDialog.this.web, so
     * it must be built after web is assigned, as onCreate does.
     */
    public class PayJsInterface extends SdkWebJsInterface {

        public PayJsInterface(Context context) {
            super((Activity) context, PayWebDialog.this.web);
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            // Code 3 only logs a redirect line, but the handler still stops loading and closes the
            // dialog before logging.
            PayWebDialog.this.sendStatus(3);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            PayWebDialog.this.sendStatus(2);
        }

        /**
         * Lacks the JavascriptInterface annotation, so the page cannot call it. The raw status is
         * posted unchanged, and values outside 0 to 3 just close the dialog.
         */
        @Override
        public void payDismiss(int status) {
            super.payDismiss(status);
            PayWebDialog.this.sendStatus(status);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            PayWebDialog.this.sendStatus(0);
        }

        /**
         * Records which payment method the page reports before posting failure. Only notifySuccess
         * reads payType, so the failure report itself does not carry it.
         */
        @JavascriptInterface
        public void payFail(int payType) {
            System.out.println("支付页面充值[失败]调用:" + payType);
            PayWebDialog.this.payType = payType;
            PayWebDialog.this.sendStatus(0);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            PayWebDialog.this.sendStatus(1);
        }

        @JavascriptInterface
        public void paySuccess(int payType) {
            System.out.println("支付页面充值【成功】调用:" + payType);
            PayWebDialog.this.payType = payType;
            PayWebDialog.this.sendStatus(1);
        }
    }

    /**
     * Built with the looper of the thread that creates the dialog. Script interface calls arrive
     * on a WebView background thread, so posting here moves the dismiss and the callbacks back
     * onto that looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (PayWebDialog.this.web != null) {
                    PayWebDialog.this.web.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog is closed before the callback runs, so the caller sees it already gone.
            if (PayWebDialog.this.isShowing()) {
                PayWebDialog.this.dismiss();
            }

            switch (msg.what) {
                case 0:
                    PayWebDialog.this.notifyFail(CommonUtil.getStringByName("torvato_pay_state_fail", PayWebDialog.this.context));
                    break;
                case 1:
                    PayWebDialog.this.notifySuccess();
                    break;
                case 2:
                    PayWebDialog.this.notifyCancel(CommonUtil.getStringByName("torvato_pay_state_cancel", PayWebDialog.this.context));
                    break;
                case 3:
                    PayWebDialog.this.logInfo("支付跳转");
                    break;
            }
        }
    };

    final void showToast(String s) {
        ToastUtil.showToast(PayWebDialog.this.context, s);
    }

    /**
     * status becomes msg.what: 0 fail, 1 success, 2 cancel, 3 redirect log.
     */
    public void sendStatus(int status) {
        this.handler.sendEmptyMessage(status);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so the inflated layout picks it
        // up.
        getContext().setTheme(CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));

        setContentView(CommonUtil.getResourcesID("torvato_dialog_pay", "layout", context));

        // IDs are resolved by name at runtime. If the layout lacks the help, refresh or close
        // view, the setOnClickListener calls below throw.
        this.web = ((WebViewBase) findViewById(CommonUtil.getResourcesID("content", "id", context)));
        this.extendView = ((TextView) findViewById(CommonUtil.getResourcesID("payweb_help", "id", context)));
        this.refreshView = (TextView) findViewById(CommonUtil.getResourcesID("payweb_refresh", "id", context));
        this.closeView = (TextView) findViewById(CommonUtil.getResourcesID("payweb_close", "id", context));

        this.extendView.setOnClickListener(new HelpToggleListener());
        this.refreshView.setOnClickListener(new RefreshClickListener());
        this.closeView.setOnClickListener(new CloseClickListener());

        // Both clients report to the inner webCallback field, so load errors go straight to the
        // static callback rather than through handler.
        this.chromeClient = new SdkWebChromeClient(this.context, this.webCallback);
        this.webClient = new SdkWebViewClient(this.context, this.webCallback);
        this.web.setWebChromeClient(this.chromeClient);
        this.web.setWebViewClient(this.webClient);

        // Registered before loadUrl so the first page can already reach the interface.
        this.web.addJavascriptInterface(new PayJsInterface(this.context), "bhWebUtils");
        this.web.getSettings().setDomStorageEnabled(true);

        String userAgent = this.web.getSettings().getUserAgentString();
        // String.replace changes every occurrence of "Android" in the default agent, letting the
        // page detect that it runs in this WebView.
        this.web.getSettings().setUserAgentString(userAgent.replace("Android", "Android BHWebView"));

        // A fresh spinner is made here, replacing any from showLoading. The back key can cancel
        // it, but a touch outside cannot.
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.web.loadUrl(this.url);
        this.web.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Load events from both web clients land here. They mirror PayWebCallback, but run against
     * this enclosing dialog.
     */
    private SdkWebCallback webCallback = new SdkWebCallback() {
        @Override
        public void loadError(String msg) {
            if (PayWebDialog.callback != null)
                PayWebDialog.callback.onFail(msg);
            try {
                PayWebDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when dismiss throws, so the error text still reaches a spinner that is
                // showing.
                PayWebDialog.this.updateLoading(msg);
            }
        }

        @Override
        public void loadFinish() {
            try {
                // Runs on every finished load, including reloads from the refresh button, and
                // hides the spinner afterwards.
                PayWebDialog.this.show();
                PayWebDialog.this.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadStart(String msg) {
            PayWebDialog.this.showLoading();
        }

        @Override
        public void loading(int progress) {
            PayWebDialog.this.logInfo(" " + progress + " %");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press opens the confirmation and consumes the key.
        // Repeats while the key is held, and other keys, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Shows or hides the refresh and close buttons together, flipping extendTitle on each click.
     */
    class HelpToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PayWebDialog.this.extendTitle) {
                PayWebDialog.this.extendTitle = false;
                PayWebDialog.this.refreshView.setVisibility(View.GONE);
                PayWebDialog.this.closeView.setVisibility(View.GONE);
            } else {
                PayWebDialog.this.extendTitle = true;
                PayWebDialog.this.refreshView.setVisibility(View.VISIBLE);
                PayWebDialog.this.closeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
