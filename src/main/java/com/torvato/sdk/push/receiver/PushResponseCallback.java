package com.torvato.sdk.push.receiver;

import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Second stage after the push request: a checked response is parsed into notifications, and
 * each failure is reported under "error_push" through the request that was sent.
 */
class PushResponseCallback implements HttpCallBack {

	final PushRequestCallback owner;

	PushResponseCallback(PushRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFail(int code, String msg) {
		PushReceiver.callLogPush(owner.receiver, "推送状态失败:" + msg);
		owner.request.reportError("error_push", "推送状态失败:" + msg);
	}

	@Override
	public void onSuccess(String response) {
		// Notifications are posted inside handlePushList itself.
		owner.receiver.handlePushList(response, new MsdkCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
			}

			@Override
			public void onFail(String msg) {
				// This mirrors onFail but with a different prefix, so request failures and data
				// failures stay distinguishable.
				PushReceiver.callLogPush(owner.receiver, "推送数据失败:" + msg);
				owner.request.reportError("error_push", "推送数据失败:" + msg);
			}
		});
	}
}
