/*
 * Holds one process-wide SDK object that the shell Application and activities feed and that
 * channel code reads. onAppAttachBaseContext loads developInfo and metaData through PluginFactory,
 * onAppCreate stores the Application, and init stores the Activity and initializes UserPlugin,
 * then PayPlugin. Activity lifecycle events and results are passed on to registered
 * ActivityCallback objects in registration order, and onResult is passed on to SDKListener
 * objects. AuthTask runs Verify.auth off the main thread, stores the resulting SDKUser, then
 * reports success through the token callback.
 */
package com.yx.gather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.gather.verify.Verify;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK模块核心类。
 * 会提供一些公共数据类的接口给通道，如用户数据和初始化参数。
 * 所有延迟初始化的属性（获取需要在一些回调中）要加null判断
 */
public class SDK {
	private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";

	/**
	 * Handed to SDKTools.getLogicChannel as the prefix for the logic channel entry.
	 */
	private static final String LOGIC_CHANNEL_PREFIX = "channel_";
	private static final String APP_GAME_NAME = " _Game_Application";
	
	public SDKParams developInfo = null;
	private SDKUser user = null;
	private Activity context = null;
	public Application application = null;
	private Bundle metaData = null;
	
	private static SDK instance = null;
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private List<SDKListener> listeners = new ArrayList<SDKListener>();
	private List<ActivityCallback> activityCallbacks = new ArrayList<ActivityCallback>(1);
	
	private String sdkUserID = null;

	private SDK() {}

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static SDK getInstance() {
		if (instance == null) {
			instance = new SDK();
		}
		return instance;

	}

	// 获取后台与metaData集合
	public SDKParams getSDKParams() {
		return this.developInfo;
	}

	public Bundle getMetaData() {
		return this.metaData;
	}

	/**
	 * Cache for getLogicChannel; 0 means not yet resolved, so the lookup repeats on every call
	 * until it yields a positive value.
	 */
	private int channel;
    public int getLogicChannel() {
        if (this.channel > 0) {
            return this.channel;
        }
        
        //从metaData读取逻辑渠道号
        int channelID = 0;
        // Needs application, which is only set by onAppCreate. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException; an empty or null string leaves 0.
        String chStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(chStr)) {
        	channelID = Integer.valueOf(chStr);
        }
        this.channel = channelID;
        return this.channel;
    }

	/**
	 * developInfo is filled in onAppAttachBaseContext; before that, or when the key is absent,
	 * this and the getters below fall back to 0 or an empty string.
	 */
	public int getCurrChannel() {
		if(this.developInfo != null)
			if (this.developInfo.contains(" _Channel")) {
				return this.developInfo.getInt(" _Channel");
			}
		return 0;
	}

	public int getAppID() {
		if(this.developInfo != null)
			if (this.developInfo.contains(" _APPID")) {
				return this.developInfo.getInt(" _APPID");
			}
		return 0;
	}

	public String getAppKey() {
		if(this.developInfo != null)
			if (this.developInfo.contains(" _APPKEY")) {
				return this.developInfo.getString(" _APPKEY");
			}
		return "";
	}

	public String getSDKVersionCode() {
		if(this.developInfo != null)
			if (this.developInfo
					.contains(" _SDK_VERSION_CODE")) {
				return this.developInfo
						.getString(" _SDK_VERSION_CODE");
			}
		return "";
	}

	/**
	 * contains uses equals, so a listener registered twice is kept once; null is ignored.
	 */
	public void setSDKListener(SDKListener listener) {
		if (!listeners.contains(listener) && (listener != null)) { //不要重复添加
			listeners.add(listener);
		}
	}

	public void setActivityCallback(ActivityCallback activityCallback) {
		if (!activityCallbacks.contains(activityCallback) && (activityCallback != null)) { //不要重复添加
			activityCallbacks.add(activityCallback);
		}
	}

	public Application getApplication() {
		return application;
	}

	public void setUser(SDKUser user) {
		this.user = user;
	}
	
	public String getSDKUserID() {
		return this.sdkUserID;
	}
	
	public SDKUser getSDKUser() {
		return this.user;
	}
	
	public void setUserNull() {
		this.user = null;
	}

	//////////// 下面方法专为外层壳工程提供，增加代码可读性
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void onAppCreate(Application application) {
		this.application = application;
	}

    /**
     * Android calls attachBaseContext before onCreate, so developInfo and metaData are available
     * before onAppCreate sets application.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
    }

	/**
	 * The Activity is stored before the plugins start, so getContext works even if they fail. An
	 * exception from UserPlugin.init skips PayPlugin.init; it is printed and not rethrown.
	 */
	public void init(Activity context) {
		this.context = context;
		try {
			UserPlugin.getInstance().init();
			PayPlugin.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * post always queues the runnable on the main looper, so it runs later even when called from
	 * the main thread. The Activity fallback is only reached when the handler is null.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Calls every listener synchronously on the caller's thread, in the order they were added.
	 */
	public void onResult(int code, String msg) {
		for (SDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	/**
	 * This and the lifecycle methods below forward the event to each ActivityCallback in
	 * registration order.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onActivityResult(activity, requestCode, resultCode, intent);
			}
		}
	}
	public void onBackPressed(Activity activity) {
		if (activityCallbacks == null) {
			return;
		}
		for (ActivityCallback callback : activityCallbacks) {
			callback.onBackPressed(activity);
			
		}
	}

	public void onStart(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onStart(activity);
			}
		}
	}

	public void onPause(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onPause(activity);
			}
		}
	}
	
	public void onResume(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onResume(activity);
			}if (activityCallbacks.size() == 0) {
			}
		}
	}

	public void onNewIntent(Activity activity, Intent newIntent) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(activity, newIntent);
			}
		}
	}

	public void onStop(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onStop(activity);
			}
		}
	}

	public void onDestroy(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onDestroy(activity);
			}
		}
	}
	
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	public void onRestart(Activity activity) {
		if (activityCallbacks != null) {
			for (ActivityCallback callback : activityCallbacks) {
				callback.onRestart(activity);
			}
		}
	}

	// SDK登录回调
	public interface GetToketResultCallBack {
		public void getTokenResult(boolean isAuthSuc);
	}

	// SDK登录回调
	private GetToketResultCallBack mGetTokenResultCallBack;
	
	/**
	 * Runs Verify.auth off the main thread and applies the result on it. execute must receive at
	 * least one string, because doInBackground reads params[0] as the auth message.
	 */
	class AuthTask extends AsyncTask<String, Void, SDKUser> {
		private Activity activity;
		private String channelId = "";
        public AuthTask (Activity activity) {
            this.activity = activity;
        }
        
        public AuthTask(Activity activity, String channelId) {
        	this.activity = activity;
        	this.channelId = channelId;
		}

        @Override
        protected SDKUser doInBackground(String... params) {
            String message = params[0];
            Log.e("yx", "channel : " + channelId);
            SDKUser result = null;
            // With no channel id, the two-argument Verify.auth is used and BaseInfo.gChannelId
            // keeps whatever it held. Otherwise the id is first stored in BaseInfo.gChannelId, so
            // onPostExecute can compare it.
            if (TextUtils.isEmpty(channelId)) {
            	result = Verify.auth(activity, message);
			} else {
				BaseInfo.gChannelId = channelId;
            	result = Verify.auth(activity, message, BaseInfo.gChannelId);
			}
            return result;
        }

        @Override
        protected void onPostExecute(SDKUser result) {
            channelId = "";
            // The result replaces the current user even when it is null; the token callback then
            // fires only if it is set and a user was stored.
            setUser(result);
            if (mGetTokenResultCallBack != null && getSDKUser() != null) {
                mGetTokenResultCallBack.getTokenResult(getSDKUser().isSuc());
                // FloatView starts only when auth succeeded and gChannelId matches gTencentMtype,
                // using BaseInfo.gContext cast to Activity.
                if (getSDKUser().isSuc() && BaseInfo.gChannelId.equals(BaseInfo.gTencentMtype)) { // 腾讯渠道登录成功时,调起floatview
                    FloatView.getInstance().startFloatView((Activity)(BaseInfo.gContext));
                }
            }
        }
    }

}
