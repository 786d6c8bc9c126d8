package com.torvato.sdk.msdk.controller;

import com.torvato.open.main.OpenPermissionUtils;
import com.torvato.sdk.m.utils.MCommonUtil;

import java.util.List;

/**
 * Permission result during startup; also records whether phone-state reading is allowed.
 */
class FoxSdkController$12 implements OpenPermissionUtils.OpenPermissionCallback {
    final FoxSdkController controller;
    
    FoxSdkController$12(FoxSdkController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onFail(List<String> permissions) {
        FoxSdkController.logPermissionResult(this.controller, "获取权限【失败】" + permissions.toString());
        // The flag changes only when READ_PHONE_STATE is in the reported list; otherwise it keeps
        // its previous value.
        if (permissions.contains("android.permission.READ_PHONE_STATE")) {
            MCommonUtil.canReadPhoneState = false;
        }

        boolean isOK = OpenPermissionUtils.hasAlwaysDeniedPermission(FoxSdkController.getContext(this.controller), permissions);
        // Permanent denial needs the settings dialog; an ordinary denial lets initialization
        // continue without the permission.
        if (isOK) {
            this.controller.showPermissionDialog(FoxSdkController.getContext(this.controller), permissions);
        } else {
            FoxSdkController.initAfterPermission(this.controller);
        }
    }
    
    @Override
    public void onSuccess(List<String> permissions) {
        FoxSdkController.logPermissionResult(this.controller, "获取权限【成功】" + permissions.toString());
        if (permissions.contains("android.permission.READ_PHONE_STATE")) {
            MCommonUtil.canReadPhoneState = true;
        }
        FoxSdkController.startInit(this.controller, true, false);
    }
}
