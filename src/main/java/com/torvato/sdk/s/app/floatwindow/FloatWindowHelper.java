/*
 * Holds one process-wide flag, set through setup, that FloatWindowManager.show reads before it
 * adds or shows its button.
 */
package com.torvato.sdk.s.app.floatwindow;

import android.content.Context;

/**
 * 悬浮窗开关：特殊渠道初始化时关闭自营悬浮窗。
 */
public class FloatWindowHelper {
   static boolean enabled = true;
   public FloatWindowHelper(Context context) {
   }

   public void setup(boolean enabled) {
      FloatWindowHelper.enabled = enabled;
   }
}
