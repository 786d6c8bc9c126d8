/*
 * Result callback with no data on success and a message on failure.
 */
package com.torvato.sdk.m.interfaces;

/**
 * 描述：结果回调
 */
public interface MResultCallback {
    void onSuccess();

    void onFail(String msg);
}
