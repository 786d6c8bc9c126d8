/*
 * Extends MessageDialog so the positive button closes the dialog even when given a null listener,
 * which makes a plain close button. The negative button keeps MessageDialog's behaviour and does
 * not dismiss on its own.
 */
package com.torvato.sdk.framework.view.dialog;

import android.content.Context;
import android.view.View;

import com.torvato.sdk.confuse.dialog.MessageDialog;

/**
 * 描述：提示对话框，点击按钮先关闭对话框再执行监听
 */
public class DialogBuilder extends MessageDialog {

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public MessageDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return super.setPositiveButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can open another dialog without this one
                // still on screen.
                DialogBuilder.this.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
