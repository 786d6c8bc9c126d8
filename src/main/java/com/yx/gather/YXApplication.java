package com.yx.gather;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/** 壳工程的Application，按步骤调用SDK.java 的核心类接口
 */
public class YXApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("yx", "application onAppCreate");
		//捕捉异常实例化
        // Installed before the SDK hook, so it is in place for onAppCreate.
		CrashHandler.getInstance().init(getApplicationContext());
		SDK.getInstance().onAppCreate(this); // 步骤（1）
	}

	@Override
    public void attachBaseContext(Context context) {
        // Runs before onCreate, so step (2) executes before step (1).
        super.attachBaseContext(context);
        Log.e("yx", "application attachBaseContext");
        SDK.getInstance().onAppAttachBaseContext(this, context); // 步骤（2）
    }
}
