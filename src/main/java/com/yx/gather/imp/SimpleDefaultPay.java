/*
 * Fallback Pay that claims support for every method and whose pay does nothing.
 */
package com.yx.gather.imp;

import com.yx.gather.Pay;
import com.yx.gather.PayParams;

public class SimpleDefaultPay implements Pay{

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(PayParams data) {
	
		
		
	}

}
