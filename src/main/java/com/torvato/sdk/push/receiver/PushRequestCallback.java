/*
 * Receives the outcome of the request started in PushReceiver.requestPush: failures are logged and
 * reported through that request under error_push, and a successful body is checked by
 * handleResponse before going to a PushResponseCallback.
 */
package com.torvato.sdk.push.receiver;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.http.PushHttpRequest;

class PushRequestCallback implements HttpCallBack {
	
	final PushReceiver receiver;
	final PushHttpRequest request;
	
	PushRequestCallback(PushReceiver receiver, PushHttpRequest request) {
		this.receiver = receiver;
		this.request = request;
	}

	@Override
	public void onFail(int code, String msg) {
		PushReceiver.callLogPush(receiver, "推送请求失败:" + msg);
		request.reportError("error_push", "推送请求失败:" + msg);
	}

	@Override
	public void onSuccess(String response) {
		receiver.handleResponse(response, new PushResponseCallback(this));
	}
}
