/*
 * Holds a single DelayedMessageTask, which is fixed at construction.
 */
package com.torvato.sdk.m.controller;

/**
 * 描述：初始化请求链的第二步(同FoxSdkController.InitRequestCallback的中间回调)
 */
class DelayedMessageRequest {
    final DelayedMessageTask task;

    DelayedMessageRequest(DelayedMessageTask task) {
        this.task = task;
    }
}
