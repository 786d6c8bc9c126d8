/*
 * UserAdapter whose only working method is isSupportMethod; login, logout, exit and
 * startGameCenter do nothing.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.util.Log;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gather.SDK;
import com.yx.gather.UserAdapter;
import com.yx.gather.utils.YqArrays;

import java.util.ArrayList;

/***
 * 这里实现的是User的Adapter
 */
public class UserControlAdapter extends UserAdapter {

	public UserControlAdapter(Activity context) {
	}

	@Override
	public void login() {
	}
	
	@Override
	public void exit() {
		
	}

	@Override
	public void logout() {		
	}
	
	
	@Override
	public boolean isSupportMethod(String method) {
		Log.d("yx", "method : isSupportMethod");
		// Reads the control list using the Activity stored by SDK.init.
		String controls = CommonFunctionUtils.getControlType(SDK.getInstance().getContext());
		ArrayList<String> arr = new ArrayList<String>();
		int commaPoi;
		// 按逗号拆分控制类型
		while (controls.contains(",")) {
			commaPoi = controls.indexOf(",");
			String control = controls.substring(0, commaPoi);
			controls = controls.substring(controls.indexOf(",") + 1, controls.length());
			arr.add(control);
		}
		arr.add(controls);
		
		String[] controlStrs = new String[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			controlStrs[i] = arr.get(i);
			Log.d("yx", "method : " + controlStrs[i]);
		}
		// The membership test over the split pieces is delegated to YqArrays.contain.
		return YqArrays.contain(controlStrs, method);
	}
	@Override
	public void startGameCenter(String result) {
		
	}
}
