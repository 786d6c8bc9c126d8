/*
 * Builds a message dialog whose theme, layout and views are looked up by name at runtime, and lets
 * callers fill in the title, message and two buttons. The constructor sets the content view and
 * finds all four views once, so the setters work before or after show. Each setter also makes its
 * view visible. Clicking a button does not dismiss the dialog by itself.
 */
package com.torvato.sdk.confuse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvato.sdk.framework.utils.CommonUtil;

/**
 * 描述：提示对话框（标题、内容、取消/确定按钮），按钮是否关闭对话框由监听决定
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public MessageDialog(Context context) {
        // getResourcesID returns 0 for a missing style, and Dialog then falls back to the default
        // dialog theme.
        super(context, CommonUtil.getResourcesID("torvato_dialog_theme_main", "style", context));
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(CommonUtil.getResourcesID("torvato_dialog_message", "layout", context));
        titleView = (TextView) findViewById(CommonUtil.getResourcesID("torvato_dialog_title", "id", context));
        // The same name is used for the layout and this view ID; they resolve separately because
        // the resource type differs.
        messageView = (TextView) findViewById(CommonUtil.getResourcesID("torvato_dialog_message", "id", context));
        negativeButton = (Button) findViewById(CommonUtil.getResourcesID("torvato_dialog_negative", "id", context));
        positiveButton = (Button) findViewById(CommonUtil.getResourcesID("torvato_dialog_positive", "id", context));
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        // Replaces any listener set before; passing null leaves the button shown but doing nothing
        // when clicked.
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }
}
