/*
 * Makes sure a device id is stored in SdkPrefs, asking DeviceIdStore only when the stored value is
 * empty, so later calls leave the existing id unchanged.
 */
package com.torvato.sdk.s.core.data;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.sdk.framework.model.DeviceIdStore;
import com.torvato.sdk.s.core.prefs.SdkPrefs;

/**
 * 初始化设备数据：设备号第一次启动时生成并保存，之后请求都带上它。
 */
public class SdkBootstrap {
   public static void init(Context context) {
      if (TextUtils.isEmpty(SdkPrefs.getMobileDevid(context))) {
         SdkPrefs.setMobileDevid(context, (new DeviceIdStore(context)).getOrCreateDeviceId());
      }
   }
}
