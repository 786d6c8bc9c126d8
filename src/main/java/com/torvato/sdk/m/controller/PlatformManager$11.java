package com.torvato.sdk.m.controller;

import android.content.Context;

import com.torvato.sdk.m.views.MoneySelectDialog;

import java.util.HashMap;

/**
 * Receives the amount picked in the money dialog and retries userPay with it.
 */
class PlatformManager$11 implements MoneySelectDialog.MoneyCallback {
    final PlatformManager manager;
    final HashMap params;
    final Context context;

    PlatformManager$11(PlatformManager manager, HashMap params, Context context) {
        this.manager = manager;
        this.params = params;
        this.context = context;
    }

    public void onCancel() {
        // Cancelling the dialog is reported as the fixed code "pay_cancel", not as a user message.
        this.manager.callback.onPayFail("pay_cancel");
    }

    public void onConfirm(String money) {
        // The old "money" value is replaced so the retried userPay sees only the chosen amount.
        this.params.remove("money");
        this.params.put("money", money);
        this.manager.userPay(this.context, this.params);
    }
}
