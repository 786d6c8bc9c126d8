package com.torvato.sdk.msdk.controller;

import android.content.DialogInterface;

import com.torvato.open.main.OpenPermissionUtils;

/**
 * Dialog button that opens permission settings.
 */
class FoxSdkController$17 implements DialogInterface.OnClickListener {
    final FoxSdkController controller;
    
    FoxSdkController$17(FoxSdkController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenPermissionUtils.setPermission(FoxSdkController.getContext(this.controller), new OpenPermissionUtils.OpenPermissionSettingsCallback() {
            @Override
            public void onFail() {
            }
            
            @Override
            public void onSuccess() {
                // Initialization resumes only after settings report success.
                FoxSdkController.initAfterPermission(FoxSdkController$17.this.controller);
            }
        });
    }
}
