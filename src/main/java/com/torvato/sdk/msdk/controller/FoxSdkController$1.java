package com.torvato.sdk.msdk.controller;

import com.torvato.open.main.OpenPermissionUtils;

import java.util.List;

/**
 * Permission callback that keeps asking while the user has not permanently refused; once a refusal
 * is permanent it only logs.
 */
class FoxSdkController$1 implements OpenPermissionUtils.OpenPermissionCallback {
    final FoxSdkController controller;
    
    FoxSdkController$1(FoxSdkController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onFail(List<String> permissions) {
        FoxSdkController.logPermissionResult(this.controller, "获取权限【失败】" + permissions.toString());
        boolean isOK = OpenPermissionUtils.hasAlwaysDeniedPermission(FoxSdkController.getContext(this.controller), permissions);
        // A permanently denied permission cannot be requested again, so a retry is made only when
        // none is.
        if (!isOK) {
            FoxSdkController.requestPermissionAgain(this.controller);
        }
    }
    
    @Override
    public void onSuccess(List<String> permissions) {
        FoxSdkController.logPermissionResult(this.controller, "获取权限【成功】" + permissions.toString());
    }
}
