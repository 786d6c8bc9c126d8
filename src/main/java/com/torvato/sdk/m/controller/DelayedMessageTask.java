/*
 * Pairs a FoxSdkController with a boolean flag. Both are fixed at construction and read directly
 * by classes in this package.
 */
package com.torvato.sdk.m.controller;

import com.torvato.sdk.msdk.controller.FoxSdkController;

/**
 * 描述：初始化请求链(同FoxSdkController.InitRequestCallback)，flag随消息0交给controller的handler
 */
class DelayedMessageTask {
    final FoxSdkController controller;
    final boolean flag;

    DelayedMessageTask(FoxSdkController controller, boolean flag) {
        this.controller = controller;
        this.flag = flag;
    }
}
