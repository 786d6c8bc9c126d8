/*
 * Adds an inflated float button to the current Activity's decor view, pinned to the vertical
 * middle of the start edge, and toggles its visibility. getInstance keeps one shared instance and
 * replaces it whenever a different Activity is passed, so the view always belongs to that
 * Activity's window. show does nothing while FloatWindowHelper's flag is false, inflates the view
 * only on its first call, and hide only changes visibility without removing the view.
 */
package com.torvato.sdk.s.app.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 游戏页面上的悬浮按钮，放在 Activity 自己的窗口里，不需要悬浮窗权限。每个 Activity 一个。
 */
public class FloatWindowManager {
   private static FloatWindowManager instance;
   private Activity activity;
   private View floatView;

   private FloatWindowManager(Activity activity) {
      this.activity = activity;
   }

   public static FloatWindowManager getInstance(Activity activity) {
      // The comparison is by reference, so a recreated Activity gets a fresh manager whose view
      // has not been inflated yet.
      if (instance == null || instance.activity != activity) {
         instance = new FloatWindowManager(activity);
      }
      return instance;
   }

   public void show() {
      if (!FloatWindowHelper.enabled) {
         return;
      }
      if (this.floatView == null) {
         this.floatView = LayoutInflater.from(this.activity).inflate(CommonUtil.getResourcesID("torvato_float_window", "layout", this.activity), null);
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
         ((ViewGroup)this.activity.getWindow().getDecorView()).addView(this.floatView, params);
      }
      this.floatView.setVisibility(View.VISIBLE);
   }

   public void hide() {
      if (this.floatView != null) {
         this.floatView.setVisibility(View.GONE);
      }
   }
}
