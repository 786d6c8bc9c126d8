package com.torvato.sdk.m.controller;

import android.os.Bundle;

import com.torvato.sdk.m.interfaces.MResultCallback;
import com.torvato.sdk.m.interfaces.MsdkCallback;

/**
 * Runs the group-join step after a lookup; a failed lookup still reports success, so it never
 * blocks the caller.
 */
class PlatformManager$15 implements MsdkCallback {
    final PlatformManager manager;
    final MResultCallback callback;

    PlatformManager$15(PlatformManager manager, MResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void onFail(String message) {
        this.callback.onSuccess();
    }

    public void onSuccess(Bundle result) {
        String url = result.getString("url");
        String groupKey = result.getString("a_qq_group_key");
        String codeId = result.getString("code_id");
        // The looked-up values are logged before the join, with null fields rendered as "null".
        this.manager.sendLog((("<a_qq_group_key>" + groupKey) + "<url>" + url + "<code_id>" + codeId));
        PlatformManager.joinQqGroup(this.manager, codeId, groupKey, url, new MResultCallback() {
            public void onFail(String message) {
                PlatformManager$15.this.callback.onFail(message);
            }

            public void onSuccess() {
                PlatformManager$15.this.callback.onSuccess();
            }
        });
    }
}
