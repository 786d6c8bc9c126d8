/*
 * Reports an SDK operation's outcome as success with a Bundle, failure with a message, or
 * cancellation with a message.
 */
package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 描述：SDK结果回调
 */
public interface SdkResultCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onCancel(String msg);
}
