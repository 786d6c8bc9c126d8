/*
 * Singleton AbstractSdk whose hooks all have empty bodies, so initSDK, logoutSDK and paySDK run
 * through the base class flow without doing any work; submitExtraData is also a no-op.
 */
package com.yx.gather.a;

import com.yx.gather.PayParams;
import com.yx.gather.SDKParams;
import com.yx.gather.UserExtraData;

public class Tsdk extends AbstractSdk {
	private static Tsdk mInstance;
	
	public static Tsdk getInstance() {
		if (mInstance == null) {
			mInstance = new Tsdk();
		}
		return mInstance;
	}
	
	private Tsdk() {
	}

	@Override
	public void getParams(SDKParams params) {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void login() {
		
	}

	@Override
	public void exit() {
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void pay(PayParams params) {
	}
	
	public void submitExtraData(UserExtraData userExtraData) {
	}
}
