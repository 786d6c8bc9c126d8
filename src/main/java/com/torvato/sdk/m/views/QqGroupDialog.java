/*
 * Titleless dialog built in code with an info line and two buttons. setGroupInfo supplies the text
 * and the link that the join button opens.
 */
package com.torvato.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：引导玩家加入QQ群，"加入"打开群链接，"关闭"关闭弹框
 */
public class QqGroupDialog extends Dialog {
    private TextView infoView;
    /**
     * Stays null until setGroupInfo runs; while it is null, the join button only dismisses the
     * dialog.
     */
    private String url;

    public QqGroupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 30, 40, 30);
        // The text stays empty until setGroupInfo sets it.
        infoView = new TextView(context);
        infoView.setTextColor(Color.BLACK);
        infoView.setGravity(Gravity.CENTER);
        root.addView(infoView);
        Button join = new Button(context);
        join.setText("加入");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing link skips the launch. FLAG_ACTIVITY_NEW_TASK lets the
                // intent start from a context that is not an Activity. A launch error, such as no
                // app being able to handle the link, is caught, so the dialog still closes.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        });
        root.addView(join);
        Button close = new Button(context);
        close.setText("关闭");
        close.setTextColor(Color.GRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    /**
     * Only codeId appears in the text; calling this again replaces both the link and the text.
     */
    public void setGroupInfo(String codeId, String qqGroupKey, String url) {
        this.url = url;
        infoView.setText("加入官方QQ群，领取专属福利\n群号：" + codeId);
    }
}
