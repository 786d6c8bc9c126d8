/*
 * Chains two checks on one response: handleResponse first validates the envelope, and on success
 * the nested callback gives the same body to handlePushList, which posts the notifications. Each
 * stage logs and reports its failure under error_push with its own message prefix, so the failing
 * step can be told apart in reports.
 */
package com.torvato.sdk.push.receiver;

import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.http.StatReporter;
import com.torvato.sdk.m.interfaces.MsdkCallback;

class PushSendCallback implements HttpCallBack {
	
	final PushReceiver receiver;
	final StatReporter statReporter;
	
	PushSendCallback(PushReceiver receiver, StatReporter statReporter) {
		this.receiver = receiver;
		this.statReporter = statReporter;
	}

	@Override
	public void onFail(int code, String msg) {
		PushReceiver.callLogPush(receiver, "推送请求失败:" + msg);
		statReporter.reportError("error_push", "推送请求失败:" + msg);
	}

	@Override
	public void onSuccess(String response) {
		HttpCallBack callback = new HttpCallBack() {
			@Override
			public void onFail(int code, String msg) {
				PushReceiver.callLogPush(receiver, "推送状态失败:" + msg);
				statReporter.reportError("error_push", "推送状态失败:" + msg);
			}

			@Override
			public void onSuccess(String response) {
				receiver.handlePushList(response, new MsdkCallback() {
					// Left empty because handlePushList uses its callback only for errors.
					@Override
					public void onSuccess(Bundle bundle) {
					}

					@Override
					public void onFail(String msg) {
						PushReceiver.callLogPush(receiver, "推送数据失败:" + msg);
						statReporter.reportError("error_push", "推送数据失败:" + msg);
					}
				});
			}
		};
		receiver.handleResponse(response, callback);
	}
}
