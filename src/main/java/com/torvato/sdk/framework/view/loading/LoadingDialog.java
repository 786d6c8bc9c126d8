/*
 * A loading dialog whose layout is set only in onCreate, which runs when the dialog is first
 * shown. Text can therefore be given at any time: setMessage stores it and updates the view if it
 * exists already, and onCreate applies any stored text once the view is found.
 */
package com.torvato.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 描述：加载中对话框
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;
    private String message;

    public LoadingDialog(Context context) {
        super(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(CommonUtil.getResourcesID("torvato_dialog_loading", "layout", context));
        messageView = (TextView) findViewById(CommonUtil.getResourcesID("torvato_loading_message", "id", context));
        // An empty stored message leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the first show the view is still null, so the text is only stored for onCreate.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
