/*
 * Exit confirmation dialog whose style, layout and button ids are looked up by name at runtime
 * through CommonUtil.getResourcesID. The exit button dismisses the dialog and then calls exit().
 * The close button, the back key and a touch outside all cancel it, and the cancel listener turns
 * that into close().
 */
package com.torvato.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 退出确认弹窗：退出游戏 / 继续游戏；点外面或返回键同继续游戏。
 */
public class ExitDialog extends Dialog {
   private Context context;
   private ExitCallBack callBack;

   public ExitDialog(Context context, ExitCallBack callBack) {
      super(context, CommonUtil.getResourcesID("torvato_s_dialog", "style", context));
      this.context = context;
      this.callBack = callBack;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(CommonUtil.getResourcesID("torvato_dialog_exit", "layout", this.context));
      this.findViewById(CommonUtil.getResourcesID("exit_exit", "id", this.context)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // dismiss() does not fire the cancel listener, so the exit path never also calls
            // close().
            ExitDialog.this.dismiss();
            ExitDialog.this.callBack.exit();
         }
      });
      this.findViewById(CommonUtil.getResourcesID("exit_close", "id", this.context)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // cancel() is used instead of dismiss() so that the cancel listener runs and close()
            // is called, the same as for the back key.
            ExitDialog.this.cancel();
         }
      });
      this.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            ExitDialog.this.callBack.close();
         }
      });
   }

   public interface ExitCallBack {
      void close();

      void exit();
   }
}
