/*
 * Shows a countdown message, then logs out through API using BaseInfo.gContext as the Activity and
 * closes itself. A Timer task fires every second from time zero and posts each text update and
 * decrement to the TextView's UI thread.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
	private Timer timer = new Timer();
	/**
	 * Seconds shown in the message; the posted runnable lowers it and the timer task resets it to
	 * 3 once it drops below zero.
	 */
	private int cnt = 3;
	private TextView yx_tv_back_login;
	public LogoutAfterUpdataAccountDialog() {
		
	}
	@SuppressLint("ValidFragment")
	public LogoutAfterUpdataAccountDialog(LogOutListern logOutListern) {
		
	}
	@Override
	public String getLayoutId() {
		return "yx_dialog_logout_afterupdataaccount";
	}

	@Override
	public void initView(View view) {
		yx_tv_back_login = view.findViewById(Utils.addRInfo("id", "yx_tv_back_login"));
		yx_tv_back_login.setText("即将回到登录界面("+cnt+"s)");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {	
				// TimerTask.run executes on the Timer's background thread, so view changes are
				// posted to the UI thread.
				yx_tv_back_login.post(new Runnable() {
					@Override
					public void run() {
						yx_tv_back_login.setText("即将回到登录界面("+cnt+"s)");
						cnt--;
					}
				});
				if(cnt<0){
					cnt = 3;
					// Cancelling stops further ticks before logout and dismissal are posted.
					timer.cancel();
					yx_tv_back_login.post(new Runnable() {
						@Override
						public void run() {
							API.getInstance().logout((Activity) BaseInfo.gContext);
							dismissAllowingStateLoss();
						}
					});
				}
			}
		}, 0, 1000);
	}
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		if(getDialog()!=null && getDialog().getWindow()!=null){
			//设置宽和高
			if(dmDisplayMetrics.widthPixels>dmDisplayMetrics.heightPixels){//横屏
				// 45% by 35% of the longer side: a 1920 px wide landscape screen gives 864x672.
				getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels*0.45),((int)(dmDisplayMetrics.widthPixels*0.35)));
			}else{
				getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels*0.45),((int)(dmDisplayMetrics.heightPixels*0.35)));
			}
		}
	}
}
