/*
 * Singleton TencentControlCallBack that sets up the WX login handle and sends WX auth requests.
 * The QQ side only logs its app id, and its result handler is empty.
 */
package com.yx.gather.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;

@SuppressLint("NewApi")
public class TencentLoginControl implements TencentControlCallBack{
	/**
	 * Static, so it is shared across instances; stays null until regToWX runs.
	 */
	public static IWXAPI api;// 微信接入
	
	private static TencentLoginControl mInstance;
	
	public static TencentLoginControl getInstance() {
		if (mInstance == null) {
			mInstance = new TencentLoginControl();
		}
		return mInstance;
	}
	
	@Override
	public void initQqAndQxLogin(Activity context) {
		regToWX(context);
		getQQInstance(context);
	}
	
	/**
	 * The handle is created with BaseInfo.gWXAppId and then registered with the YX_WXAPPID value
	 * read from meta-data.
	 */
	private void regToWX(Activity context) {
		// 微信接入
		String wxAppid = CommonUtils.getStringFromMateData(context, "YX_WXAPPID");
		api = WXAPIFactory.createWXAPI(context, BaseInfo.gWXAppId, true);
		api.registerApp(wxAppid);
	}
	
	@Override
	public void doWXLogin(Activity activity) {
		SendAuth.Req request = new SendAuth.Req();
		request.scope = "snsapi_userinfo";
		request.state = "wechat_sdk_demo_test";
		// Registers on demand if initQqAndQxLogin was not called first, so api is non-null before
		// sendReq.
		if (api == null) {
			regToWX(activity);
		} 
		api.sendReq(request);
	}
	
	@Override
	public void toGetWXOpenid(String results) {
	}
	
	private void getQQInstance(Activity context) {
		String qqAppId = BaseInfo.gQQAppId;
		Log.i("qqlogin", "getQQInstance  qqappid : " + qqAppId);
	}

	@Override
	public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@SuppressWarnings("unused")
	public void doQQLogin(Activity activity) {
		
	}
}
