/*
 * Callback that reports plain success, or failure with a message.
 */
package com.torvato.sdk.framework.interfaces;

/**
 * 描述：结果回调
 */
public interface ResultCallback {
    void onSuccess();

    void onFail(String msg);
}
