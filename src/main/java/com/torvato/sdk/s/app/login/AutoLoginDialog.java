/*
 * Shows a non-cancelable dialog with an account name and a countdown, and when the count runs out
 * it dismisses itself and calls autoEnd on the listener. onCreate sets the count, displays it and
 * posts the first tick one second later on a main-thread handler. Each tick decrements the count
 * and either reposts itself or finishes. The switch button removes pending ticks before dismissing
 * and calling clickSwitch, so autoEnd is not reached after a switch. A listener must be set before
 * the first tick or click, and setAccountName needs the views that onCreate looks up.
 */
package com.torvato.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 自动登录弹窗：显示账号并倒计时，结束时自动登录；点切换账号则停止倒计时。
 */
public class AutoLoginDialog extends Dialog {
   private static final int COUNT_DOWN = 3;
   private Context context;
   private AutoLoginListener listener;
   private TextView accountView;
   private TextView countView;
   private int count;
   private Handler handler = new Handler(Looper.getMainLooper());
   /**
    * With COUNT_DOWN 3 the screen shows 3, then 2 after one second, then 1. The third tick reaches
    * 0 and finishes without showing it, about three seconds in all.
    */
   private Runnable tick = new Runnable() {
      @Override
      public void run() {
         AutoLoginDialog.this.count--;
         if (AutoLoginDialog.this.count <= 0) {
            AutoLoginDialog.this.dismiss();
            AutoLoginDialog.this.listener.autoEnd();
         } else {
            AutoLoginDialog.this.showCount();
            AutoLoginDialog.this.handler.postDelayed(this, 1000);
         }
      }
   };

   public AutoLoginDialog(Context context) {
      super(context, CommonUtil.getResourcesID("torvato_s_dialog", "style", context));
      this.context = context;
      this.setCancelable(false);
   }

   public void setListener(AutoLoginListener listener) {
      this.listener = listener;
   }

   public void setAccountName(String name) {
      this.accountView.setText(name);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(CommonUtil.getResourcesID("torvato_dialog_auto_login", "layout", this.context));
      this.accountView = (TextView)this.findViewById(CommonUtil.getResourcesID("auto_login_account", "id", this.context));
      this.countView = (TextView)this.findViewById(CommonUtil.getResourcesID("auto_login_count", "id", this.context));
      Button switchButton = (Button)this.findViewById(CommonUtil.getResourcesID("auto_login_switch", "id", this.context));
      switchButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AutoLoginDialog.this.handler.removeCallbacks(AutoLoginDialog.this.tick);
            AutoLoginDialog.this.dismiss();
            AutoLoginDialog.this.listener.clickSwitch();
         }
      });
      this.count = COUNT_DOWN;
      this.showCount();
      this.handler.postDelayed(this.tick, 1000);
   }

   private void showCount() {
      this.countView.setText(String.format(CommonUtil.getStringByName("torvato_auto_login_count", this.context), this.count));
   }

   public interface AutoLoginListener {
      void clickSwitch();

      void autoEnd();
   }
}
