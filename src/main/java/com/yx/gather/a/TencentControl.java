/*
 * Lazily created singleton exposing tencentCallBack, a public field whose default adapter only
 * logs each of its four overrides under the "yx" tag. Callers can replace it with another
 * TencentControlCallBack.
 */
package com.yx.gather.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TencentControl {
	private static TencentControl instance;

	public TencentControlCallBack tencentCallBack = new TencentControlCallBackAdapter() {
		@Override
		public void toGetWXOpenid(String results) {
			Log.i("yx", "toGetWXOpenid");
		}

		@Override
		public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
			Log.i("yx", "onQQActivityResult");
		}

		@Override
		public void initQqAndQxLogin(Activity context) {
			Log.i("yx", "initQqAndQxLogin");
		}

		@Override
		public void doWXLogin(Activity activity) {
			Log.i("yx", "doWXLogin");
		}
	};

	public static TencentControl getInstance() {
		if (instance == null) {
			instance = new TencentControl();
		}
		return instance;
	}
}
