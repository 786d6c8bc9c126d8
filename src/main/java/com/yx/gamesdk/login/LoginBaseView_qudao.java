/*
 * Arranges children as a LinearLayout while always measuring itself as a square sized to the
 * shorter side of the screen, as reported by Utils.
 */
package com.yx.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.gamesdk.utils.Utils;

public class LoginBaseView_qudao extends LinearLayout {

	public LoginBaseView_qudao(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LoginBaseView_qudao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView_qudao(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children keep the sizes from the parent pass, and only this view's dimensions are
		// replaced. For example, a 720x1280 portrait screen gives a 720x720 view whatever the
		// specs allowed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext())) {
				/**** 横屏    取高 ***/
			setMeasuredDimension(Utils.getScreenHeight(getContext()), Utils.getScreenHeight(getContext()));
		}else {
				/** 取宽  竖屏*/
			setMeasuredDimension(Utils.getScreenWidth(getContext()), Utils.getScreenWidth(getContext()));
		}
	}
}
