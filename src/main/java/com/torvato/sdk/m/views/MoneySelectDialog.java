/*
 * Builds a titleless dialog in code with one button per preset amount and a cancel button. The
 * dismiss listener turns every close that was not an amount pick into onCancel.
 */
package com.torvato.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：支付金额缺失时选择充值金额，选中走onConfirm，关闭或返回键走onCancel
 */
public class MoneySelectDialog extends Dialog {
    /**
     * Each button label is one of these strings with "元" appended, and onConfirm receives the
     * string without it, for example "30".
     */
    private static final String[] MONEYS = {"6", "30", "68", "128", "328", "648"};

    public interface MoneyCallback {
        void onCancel();

        void onConfirm(String money);
    }

    private MoneyCallback callback;
    /**
     * Set before dismiss so that the dismiss listener can tell a pick from a close. It is never
     * cleared, so once a pick has been made this instance never reports onCancel again.
     */
    private boolean confirmed = false;

    public MoneySelectDialog(Context context, MoneyCallback callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 30, 40, 30);
        TextView title = new TextView(context);
        title.setText("请选择充值金额");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        for (final String money : MONEYS) {
            Button button = new Button(context);
            button.setText(money + "元");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set first so that the dismiss listener, whenever it runs, sees
                    // the pick; onConfirm is called after dismiss.
                    confirmed = true;
                    dismiss();
                    MoneySelectDialog.this.callback.onConfirm(money);
                }
            });
            root.addView(button);
        }
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting the flag, so the dismiss listener reports onCancel.
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // Touches outside the dialog are ignored. The back key still cancels, which dismisses the
        // dialog and leads to onCancel.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed) {
                    MoneySelectDialog.this.callback.onCancel();
                }
            }
        });
    }
}
