/*
 * Keeps one floating button on the game screen that opens the user center dialog when tapped. A
 * lazily created singleton holds at most one button view. startFloatView builds the button and
 * adds it to the activity's content frame, and onDestroyFloatView detaches it and forgets it. The
 * hide and resume methods only change its visibility. startFloatView first removes any existing
 * button, so calling it again replaces the button instead of stacking a second one.
 */
package com.yx.gamesdk.floatView;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.utils.Utils;

/**
 * 悬浮球：登录后显示在游戏界面内（加在游戏 Activity 的界面里，不需要悬浮窗权限），点击打开用户中心
 */
public class FloatView {

	/**
	 * Created lazily on the first getInstance call.
	 */
	private static FloatView mInstance;
	/**
	 * Null before startFloatView and after onDestroyFloatView; the hide and resume methods do
	 * nothing while it is null.
	 */
	private TextView mFloatBall;

	public static FloatView getInstance() {
		if (mInstance == null) {
			mInstance = new FloatView();
		}
		return mInstance;
	}

	private FloatView() {
	}

	public void startFloatView(final Activity activity) {
		// Drops any previous button, so only one is attached at a time.
		onDestroyFloatView();
		mFloatBall = new TextView(activity);
		mFloatBall.setText("用户\n中心");
		mFloatBall.setTextSize(11);
		mFloatBall.setTextColor(Color.WHITE);
		mFloatBall.setGravity(Gravity.CENTER);
		mFloatBall.setBackgroundResource(Utils.addRInfo("drawable", "yx_icon_round"));
		mFloatBall.setBackgroundTintList(ColorStateList.valueOf(0xFFFF9A17));
		mFloatBall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterDialog userCenterDialog = new UserCenterDialog();
				userCenterDialog.show(activity.getFragmentManager(), "UserCenterDialog");
			}
		});
		// A 48 dp square, pinned to the left edge and centered vertically in the content frame.
		int size = Utils.dip2px(activity, 48);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(mFloatBall, params);
	}

	/**
	 * 隐藏悬浮球
	 */
	public void ondismiss() {
		if (mFloatBall != null) {
			mFloatBall.setVisibility(View.GONE);
		}
	}

	/**
	 * 重新显示悬浮球
	 */
	public void resumePop() {
		if (mFloatBall != null) {
			mFloatBall.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 移除悬浮球
	 */
	public void onDestroyFloatView() {
		if (mFloatBall != null) {
			ViewGroup parent = (ViewGroup) mFloatBall.getParent();
			if (parent != null) {
				parent.removeView(mFloatBall);
			}
			mFloatBall = null;
		}
	}
}
