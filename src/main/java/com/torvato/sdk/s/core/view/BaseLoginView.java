package com.torvato.sdk.s.core.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 登录页基类：即 s.core.ui.BaseLoginView，方法换名（createView、onInit、getResId、getContext、
 * showTip、isFastClick），另加 onShow。构造时先 createView 再 onInit。
 */
public abstract class BaseLoginView extends com.torvato.sdk.s.core.ui.BaseLoginView {

   public BaseLoginView(Activity activity, String tag) {
      super(activity, tag);
   }

   @Override
   protected View createRootView() {
      return this.createView();
   }

   protected View createView() {
      return super.createRootView();
   }

   @Override
   protected void init() {
      this.onInit();
   }

   protected void onInit() {
   }

   public int getResId(String name, String type) {
      return this.getResourceId(name, type);
   }

   public Context getContext() {
      return this.getActivity();
   }

   /**
    * 页面显示时调用。
    */
   public void onShow() {
   }

   public void showTip(String message) {
      this.showToast(message);
   }

   protected boolean isFastClick() {
      return this.isRapidClick();
   }
}
