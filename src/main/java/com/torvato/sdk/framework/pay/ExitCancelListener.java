/*
 * Click handler for the cancel button of the exit confirmation; it keeps both dialogs but
 * dismisses only the confirmation and sends no status to the pay dialog.
 */
package com.torvato.sdk.framework.pay;

import android.view.View;

import com.torvato.sdk.confuse.dialog.MessageDialog;

/**
 * 退出支付确认框的"取消"：只关闭确认框，继续支付
 */
class ExitCancelListener implements View.OnClickListener {
    final PayWebDialog dialog;
    final MessageDialog messageDialog;

    ExitCancelListener(PayWebDialog dialog, MessageDialog messageDialog) {
        this.dialog = dialog;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        messageDialog.dismiss();
    }
}
