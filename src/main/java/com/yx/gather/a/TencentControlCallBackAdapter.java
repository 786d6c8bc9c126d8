/*
 * Gives empty bodies for all four TencentControlCallBack methods, so subclasses such as the one in
 * TencentControl override only what they need.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;

public class TencentControlCallBackAdapter implements TencentControlCallBack{
	
	@Override
	public void initQqAndQxLogin(Activity context) {
		
	}

	@Override
	public void doWXLogin(Activity activity) {
		
	}
	
	@Override
	public void toGetWXOpenid(String results) {
		
	}
	
	@Override
	public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
