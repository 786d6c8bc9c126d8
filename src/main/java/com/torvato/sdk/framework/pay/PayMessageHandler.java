package com.torvato.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.torvato.sdk.framework.utils.CommonUtil;

class PayMessageHandler
extends Handler
{
  PayMessageHandler(PayWebDialog dialog) {
	this.paySdkClass = dialog;
  }
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    try
    {
      if (this.paySdkClass.web != null)
      {
        this.paySdkClass.web.stopLoading();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.paySdkClass.isShowing()) {
      this.paySdkClass.dismiss();
    }
    switch (msg.what)
    {
    case 0: 
    	this.paySdkClass.notifyFail(CommonUtil.getStringByName("torvato_pay_state_fail", this.paySdkClass.context));
      break;
    case 1: 
      this.paySdkClass.notifySuccess();
      break;
    case 2: 
    	PayWebDialog.sendCancel(this.paySdkClass, CommonUtil.getStringByName("torvato_pay_state_cancel", this.paySdkClass.context));
      break;
    case 3: 
    	this.paySdkClass.logInfo("支付跳转");
    }
  }

private final PayWebDialog paySdkClass;
}
