/*
 * Builds a loading panel entirely in code: a 220 by 80 row holding a spinning icon and a message,
 * centred horizontally inside a full-width RelativeLayout that becomes this view's only child. The
 * background and icon resources are applied only when their ids are positive, so passing 0 leaves
 * the panel without a background or the icon empty while the rotation still runs. The
 * attribute-set constructor builds nothing, so a view inflated from XML stays empty.
 */
package com.yx.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.utils.Utils;

/**
 * 进度提示框样式
 */
public class ProgressDialogView extends LinearLayout {

    /**
     * @param context
     * @param res_back 背景样式
     * @param res_icon 系统图标样式
     * @param pro_msg  提示内容
     */
    public ProgressDialogView(Context context, int res_back, int res_icon, String pro_msg) {
        super(context);

        // Used only at the end, when the relative layout is added to this view: full width, height
        // following the panel.
        LayoutParams rootParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        LayoutParams layoutParams = new LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(layoutParams);

        // Fixed panel size of 220 by 80, passed through Utils.dip2px like every other size here.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(Utils.dip2px(context, 220),
                Utils.dip2px(context, 80));
        dialogParams.addRule(RelativeLayout.BELOW, 100000001);
        dialogParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        LinearLayout playout = new LinearLayout(context);
        Log.i("ProgressDialogView", "resBack: " + res_back);
        // Resource ids of 0 or below are skipped rather than passed on, so callers can omit the
        // background.
        if (res_back > 0) {
            playout.setBackgroundResource(res_back);
        }
        LayoutParams progressParams = new LayoutParams(Utils.dip2px(context, 45),
                Utils.dip2px(context, 45));
        progressParams.gravity = Gravity.CENTER;
        progressParams.leftMargin = (Utils.dip2px(context, 10));
        ImageView progressBar = new ImageView(context);
        // Pivots at 0.5 of the view's own width and height make the icon turn about its centre;
        // with the linear interpolator, 1200 ms duration and infinite repeat it spins at a steady
        // one turn per 1.2 seconds.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1200);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        if (res_icon > 0) {
            progressBar.setImageResource(res_icon);
        }

        // The animation is attached before the view is on screen and starts at its first draw.
        progressBar.startAnimation(animation);
        playout.addView(progressBar, progressParams);

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        // This 20 margin plus the icon's 10 margin set the spacing inside the row.
        tvParams.leftMargin = (Utils.dip2px(context, 20));
        TextView progressTv = new TextView(context);
        progressTv.setText(pro_msg);
        progressTv.setTextSize(18);
        // ARGB literal with full alpha, so the text is opaque.
        progressTv.setTextColor(0xff313431);
        playout.addView(progressTv, tvParams);

        relativeLayout.addView(playout, dialogParams);

        addView(relativeLayout, rootParams);
    }

    public ProgressDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
