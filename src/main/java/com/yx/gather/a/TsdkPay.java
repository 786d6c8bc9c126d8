/*
 * Reports every payment method as supported and forwards pay to the Tsdk singleton's paySDK, whose
 * pay is empty.
 */
package com.yx.gather.a;

import android.app.Activity;

import com.yx.gather.Pay;
import com.yx.gather.PayParams;

public class TsdkPay implements Pay {
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	public TsdkPay(Activity context) {
	}
	
	@Override
	public void pay(PayParams payParams) {
		Tsdk.getInstance().paySDK(payParams);
	}
}
