/*
 * Builds and shows loading dialogs from the yx_dialog_loading layout with a message text. The
 * static overloads share one static dialog field, so each call replaces the reference and
 * cancelDialogForLoading reaches only the most recently shown one. The instance methods keep their
 * own dialog per LoadingDialog object, which cancelCustomDialogForLoading cancels.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

public class LoadingDialog {
    private static Dialog mLoadingDialog;
    private Dialog mCustomLoadingDialog;

    /**
     * Unlike the other overloads, this one resolves layout, view and style IDs through
     * Utils.addRInfo with the given context, and lets the caller choose whether the back key can
     * cancel.
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(Utils.addRInfo(context, "layout", "yx_dialog_loading"), null);// 得到加载view
        TextView tv = view.findViewById(Utils.addRInfo(context, "id", "tv_loadview_msg"));
        tv.setText(msg);
        // The style is looked up by name at run time, like the layout and view IDs.
        mLoadingDialog = new Dialog(context, Utils.addRInfo(context, "style", "_CustomDialog"));// 创建自定义样式dialog
        mLoadingDialog.setCancelable(cancelable);// 是否可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Shows the default message and always allows the back key to cancel.
     */
    public static Dialog showDialogForLoading(Activity context) {
        View view = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);// 得到加载view
        TextView tv = view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
        tv.setText("加载中...");
        mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));// 创建自定义样式dialog
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Same as the default overload but with the caller's message.
     */
    public static Dialog showDialogForLoading(Activity context, String msg) {
        View view = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);// 得到加载view
        TextView tv = view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
        tv.setText(msg);
        mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));// 创建自定义样式dialog
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * Does nothing if no static dialog has been shown yet; a dialog replaced by a later call is no
     * longer reachable here.
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null)
            mLoadingDialog.cancel();
    }

    /**
     * Uses the default message; the returned dialog is already showing.
     */
    public Dialog showCustomDialogForLoading(Activity context){
        initCustomDiaLoading(context, "加载中...");
        return mCustomLoadingDialog;
    }
    public Dialog showCustomDialogForLoading(Activity context, String msg){
        initCustomDiaLoading(context, msg);
        return mCustomLoadingDialog;
    }
    /**
     * Shared builder for both custom overloads; each call replaces mCustomLoadingDialog with a new
     * dialog.
     */
    private void initCustomDiaLoading(Activity context, String msg){
        View view = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);// 得到加载view
        TextView tv = view.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
        tv.setText(msg);
        mCustomLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));// 创建自定义样式dialog
        mCustomLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mCustomLoadingDialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        // The window type is set to TYPE_APPLICATION before show, so the dialog is placed as a
        // normal window of the activity, which needs no overlay permission.
        mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        mCustomLoadingDialog.show();
    }

    /**
     * Cancels only the last dialog built by this instance, and does nothing if none was built.
     */
    public void cancelCustomDialogForLoading() {
        if (mCustomLoadingDialog != null)
            mCustomLoadingDialog.cancel();
    }
}
