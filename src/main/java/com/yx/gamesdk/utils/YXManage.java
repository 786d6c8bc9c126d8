/*
 * Starts a one-time game activation. A lazily created singleton checks a per-app-id flag in the
 * activate_xml preferences and, unless the flag reads "yes", calls Util.activate on a new
 * background thread.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.Util;

public class YXManage {

	private static YXManage mActivate = null;
	
	private YXManage() {
		
	}
	
	public static YXManage getInstance() {
		if (mActivate == null) {
			mActivate = new YXManage();
		}
		return mActivate;
	}
	
	public void activateGame(final Context context) {
		SharedPreferences pActivate = context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE);
		String flag = pActivate.getString(Constants.FLAG+BaseInfo.gAppId, Constants.NO);
		// Nothing runs while offline, and the flag is not written here, so the check repeats on
		// each call until the flag is set.
		if (!Constants.YES.equals(flag)) {
			if (CommonUtils.isNetWorkAvailable(context)) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Util.activate(context);
					}
				}).start();
			}
		}
	}
}
