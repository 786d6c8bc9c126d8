/*
 * Carries a Bundle on success, as MApi.toBundle builds it, or a failure message.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 描述：带数据的结果回调
 */
public interface MsdkCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
