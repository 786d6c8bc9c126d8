/*
 * Button that stays disabled for a 60-second countdown once startTimer runs, ticking once per
 * second, then restores its label and enables itself again.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后不可点击并倒计时，结束后恢复
 */
public class CountDownTimerButton extends Button {

	private static final long DURATION = 60 * 1000L;
	private CharSequence mText;
	private CountDownTimer mTimer;

	public CountDownTimerButton(Context context) {
		super(context);
	}

	public CountDownTimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startTimer() {
		// A restart while counting cancels the old timer and keeps the label saved on the first
		// start, so the countdown text never replaces the saved label.
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			mText = getText();
		}
		setEnabled(false);
		mTimer = new CountDownTimer(DURATION, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 999 rounds up, so 59400 ms left shows 60.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				// Clearing the timer lets the next startTimer save the current label again.
				mTimer = null;
				setText(mText);
				setEnabled(true);
			}
		};
		mTimer.start();
	}

}
