/*
 * Click handler for the confirm button of the exit confirmation; it dismisses the confirmation
 * first, then passes status 2 to the pay dialog's sendStatus.
 */
package com.torvato.sdk.framework.pay;

import android.view.View;

import com.torvato.sdk.confuse.dialog.MessageDialog;

/**
 * 退出支付确认框的"确定"：关闭确认框并取消支付
 */
class ExitConfirmListener implements View.OnClickListener {
    final PayWebDialog dialog;
    final MessageDialog messageDialog;

    ExitConfirmListener(PayWebDialog dialog, MessageDialog messageDialog) {
        this.dialog = dialog;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        messageDialog.dismiss();
        dialog.sendStatus(2);
    }
}
