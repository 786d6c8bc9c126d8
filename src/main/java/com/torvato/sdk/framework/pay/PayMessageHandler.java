/*
 * Turns a status code into a payment result for a PayWebDialog. It first stops the page load and
 * dismisses the dialog if it is shown, then maps 0 to failure, 1 to success, 2 to cancel and 3 to
 * a log line.
 */
package com.torvato.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.torvato.sdk.framework.utils.CommonUtil;

class PayMessageHandler
extends Handler
{
  PayMessageHandler(PayWebDialog dialog) {
	this.dialog = dialog;
  }
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // An exception from stopLoading is only printed, so the dismiss and the notification below
    // still run.
    try
    {
      if (this.dialog.web != null)
      {
        this.dialog.web.stopLoading();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
    // Codes outside 0 to 3 close the dialog and report nothing.
    switch (msg.what)
    {
    case 0: 
    	this.dialog.notifyFail(CommonUtil.getStringByName("torvato_pay_state_fail", this.dialog.context));
      break;
    case 1: 
      this.dialog.notifySuccess();
      break;
    case 2: 
    	PayWebDialog.sendCancel(this.dialog, CommonUtil.getStringByName("torvato_pay_state_cancel", this.dialog.context));
      break;
    case 3: 
    	this.dialog.logInfo("支付跳转");
    }
  }

private final PayWebDialog dialog;
}
