/*
 * Exit dialog that also lists recommended games from a GameBean list given by the caller. It
 * shares the style and the close and exit handling of ExitDialog: exit dismisses and calls exit(),
 * and every cancel route ends in close(). GameAdapter builds one row per game, showing its name
 * and category, and starts an icon load when an icon URL is present. Tapping a row opens that
 * game's download URL through WebLauncher and leaves the dialog open. Layout, view ids and style
 * are resolved by name through CommonUtil.getResourcesID.
 */
package com.torvato.sdk.s.app.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvato.open.main.OpenImageUtils;
import com.torvato.sdk.confuse.bean.GameBean;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.s.core.util.WebLauncher;

import java.util.List;

/**
 * 带推荐游戏列表的退出弹窗：点游戏打开其下载页；退出游戏 / 继续游戏，点外面或返回键同继续游戏。
 */
public class ExitDialogForSecond extends Dialog {
   private Context context;
   /**
    * The constructor takes a raw List, so the elements are only checked as GameBean when the
    * adapter or the click handler reads them.
    */
   private List<GameBean> games;
   private ExitDialogCallBack callBack;

   public ExitDialogForSecond(Context context, List games, ExitDialogCallBack callBack) {
      super(context, CommonUtil.getResourcesID("torvato_s_dialog", "style", context));
      this.context = context;
      this.games = games;
      this.callBack = callBack;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(CommonUtil.getResourcesID("torvato_dialog_exit_second", "layout", this.context));
      ListView listView = (ListView)this.findViewById(CommonUtil.getResourcesID("exit_second_list", "id", this.context));
      listView.setAdapter(new GameAdapter());
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions map one to one onto games, because the adapter serves the list in
            // order, so position 2 opens the third game's download URL.
            WebLauncher.openUrl(ExitDialogForSecond.this.context, ExitDialogForSecond.this.games.get(position).getDownloadUrl());
         }
      });
      this.findViewById(CommonUtil.getResourcesID("exit_second_exit", "id", this.context)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog is dismissed before exit() so the callback runs with it already closed,
            // and the cancel listener does not fire.
            ExitDialogForSecond.this.dismiss();
            ExitDialogForSecond.this.callBack.exit();
         }
      });
      this.findViewById(CommonUtil.getResourcesID("exit_second_close", "id", this.context)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // cancel() routes through the cancel listener, so this button, the back key and an
            // outside touch all end in close().
            ExitDialogForSecond.this.cancel();
         }
      });
      this.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            ExitDialogForSecond.this.callBack.close();
         }
      });
   }

   class GameAdapter extends BaseAdapter {
      @Override
      public int getCount() {
         return ExitDialogForSecond.this.games.size();
      }

      @Override
      public Object getItem(int position) {
         return ExitDialogForSecond.this.games.get(position);
      }

      @Override
      public long getItemId(int position) {
         // Ids are just positions, since GameBean supplies no id of its own here.
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         Context context = ExitDialogForSecond.this.context;
         // A recycled row is reused as it is, and the name and category below are overwritten for
         // the new game.
         if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommonUtil.getResourcesID("torvato_item_exit_game", "layout", context), parent, false);
         }
         GameBean game = ExitDialogForSecond.this.games.get(position);
         ((TextView)convertView.findViewById(CommonUtil.getResourcesID("exit_game_name", "id", context))).setText(game.getAppName());
         ((TextView)convertView.findViewById(CommonUtil.getResourcesID("exit_game_category", "id", context))).setText(game.getCategoryName());
         // It is final so that the asynchronous callback can set the bitmap once the load
         // finishes.
         final ImageView icon = (ImageView)convertView.findViewById(CommonUtil.getResourcesID("exit_game_icon", "id", context));
         // Rows without an icon URL start no load; a failed load leaves the image view unchanged.
         if (!TextUtils.isEmpty(game.getIconUrl())) {
            (new OpenImageUtils((Activity)context)).loadBitmap(game.getIconUrl(), new OpenImageUtils.OpenImageCallback() {
               @Override
               public void onSuccess(Bitmap bitmap, String url) {
                  icon.setImageBitmap(bitmap);
               }

               @Override
               public void onFail(String msg) {
               }
            });
         }
         return convertView;
      }
   }

   public interface ExitDialogCallBack {
      void close();

      void exit();
   }
}
