/*
 * Callback that returns a Bundle of data on success or a message on failure.
 */
package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 描述：带数据的结果回调
 */
public interface DataResultCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
