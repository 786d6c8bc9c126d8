/*
 * On HTTP success, posts a message carrying the task's flag to the controller's handler after a
 * short delay; on failure, passes the message to FoxSdkController.handleRequestFail.
 */
package com.torvato.sdk.m.controller;

import android.os.Handler;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.msdk.controller.FoxSdkController;

class DelayedMessageCallback implements HttpCallBack {
    final DelayedMessageRequest wrapper;

    DelayedMessageCallback(DelayedMessageRequest wrapper) {
        this.wrapper = wrapper;
    }

    public void onFail(int code, String message) {
        FoxSdkController.handleRequestFail(this.wrapper.task.controller, message);
    }

    public void onSuccess(String response) {
        DelayedMessageTask task = this.wrapper.task;
        Handler handler = task.controller.handler;
        // obtainMessage sets what to 0 and obj to the boxed flag; the 200L delay is in
        // milliseconds.
        handler.sendMessageDelayed(handler.obtainMessage(0, Boolean.valueOf(task.flag)), 200L);
    }
}
