/*
 * Adds three readers over the inherited preference store: the pay limit for minors, and whether
 * the real-name check and the guardian check are switched off. Each one delegates to a parent
 * getter.
 */
package com.torvato.sdk.shell.core.storage;

import android.content.Context;

/**
 * 壳层数据：即 s.core.prefs.SdkPrefs，另加未成年支付限额和实名、监护人检查开关的读取方法。
 */
public class SdkPrefs extends com.torvato.sdk.s.core.prefs.SdkPrefs {
   //未成年人支付限额
   public static int getPayLimit(Context context) {
      return getNoAdultPayMax(context);
   }

   //是否关闭实名检查
   public static boolean isAuthSkipped(Context context) {
      return isNoAuthClose(context);
   }

   //是否关闭监护人检查
   public static boolean isGuardSkipped(Context context) {
      return isNoAdultClose(context);
   }
}
