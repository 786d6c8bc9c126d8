/*
 * Turns system broadcasts (boot, unlock, network change, launcher and package removal) into a
 * throttled push request, and turns returned push entries into notifications. onReceive sets the
 * Context and small icon that every notification method reads, so it must run on an instance
 * first. Each entry from handlePushList passes through handlePushBundle, an optional icon
 * download, showByType and showWithIcon, and ends in showBigPicture or showBigText. The time of
 * the last allowed request lives in the pref_push_time preferences, which all instances share.
 */
package com.torvato.sdk.push.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.http.PushHttpRequest;
import com.torvato.sdk.m.interfaces.MsdkCallback;
import com.torvato.sdk.m.model.MConfigManager;
import com.torvato.sdk.m.utils.MLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Overwritten on every onReceive; the notification methods read it later, possibly after a
	 * download finishes, so they need onReceive to have run first.
	 */
	private Context context;
	int smallIconRes;

	/**
	 * Builds an expanded-picture notification: bitmap fills the big picture, iconBitmap is the
	 * large icon, and title and desc serve as both collapsed text and expanded caption.
	 */
	private void showBigPicture(int id, String title, String desc, Bitmap bitmap, Bitmap iconBitmap, String dstUrl, String packageName) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(title).setSummaryText(desc).bigPicture(bitmap);
		Notification.Builder nb = newBuilder();
		nb.setLargeIcon(iconBitmap);
		nb.setSmallIcon(smallIconRes);
		nb.setTicker(title);
		nb.setContentTitle(title);
		nb.setContentText(desc);
		nb.setContentInfo("");
		nb.setStyle(bigPictureStyle);
		nb.setAutoCancel(true);
		nb.setDefaults(Notification.DEFAULT_ALL);
		// An installed target app wins over the URL: if packageName names an installed app, a tap
		// launches it, otherwise a non-empty dstUrl is opened, and with neither the notification
		// gets no tap action.
		if (!(packageName == null || "".equals(packageName)) && CommonUtil.checkPackInstalled(context, packageName)) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// With request code 0 and FLAG_UPDATE_CURRENT, notifications whose intents compare
			// equal share one PendingIntent; FLAG_IMMUTABLE is required for apps targeting API 31
			// and above.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			nb.setContentIntent(pendingIntent);
		} else if (!(dstUrl == null || "".equals(dstUrl))) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dstUrl));
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			nb.setContentIntent(pendingIntent);
		}
		// Posting with an id already shown replaces that notification, so entries that all read id
		// 0 overwrite each other.
		nm.notify(id, nb.build());
	}

	/**
	 * Text-only counterpart of showBigPicture: the whole desc shows when expanded and bitmap is
	 * the large icon; NotificationHandler falls back to it on what -1.
	 */
	final void showBigText(int id, String title, String desc, Bitmap bitmap, String dstUrl, String packageName) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		bigTextStyle.setBigContentTitle(title).bigText(desc);
		Notification.Builder nb = newBuilder();
		nb.setLargeIcon(bitmap);
		nb.setSmallIcon(smallIconRes);
		nb.setTicker(title);
		nb.setContentTitle(title);
		nb.setContentText(desc);
		nb.setContentInfo("");
		nb.setStyle(bigTextStyle);
		nb.setAutoCancel(true);
		nb.setDefaults(Notification.DEFAULT_ALL);
		if (!(packageName == null || "".equals(packageName)) && CommonUtil.checkPackInstalled(context, packageName)) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			nb.setContentIntent(pendingIntent);
		} else if (!(dstUrl == null || "".equals(dstUrl))) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dstUrl));
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			nb.setContentIntent(pendingIntent);
		}
		nm.notify(id, nb.build());
	}

	// Since API 26 a notification shows only in a channel
	private Notification.Builder newBuilder() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return new Notification.Builder(context);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Re-creating an existing channel leaves its importance and the user's settings as they
		// are, so repeating this for every notification changes nothing.
		nm.createNotificationChannel(new NotificationChannel("torvato_push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		return new Notification.Builder(context, "torvato_push");
	}

	/**
	 * Reads one entry from the keys handlePushList writes; absent int keys read as 0 and absent
	 * strings as null.
	 */
	private void handlePushBundle(Bundle bundle) {
		MLogUtil.log("PushReceiver", "start push:" + bundle.toString());
		int id = bundle.getInt("push_id");
		String title = bundle.getString("push_title");
		String desc = bundle.getString("push_desc");
		int pushType = bundle.getInt("push_type");
		String dstUrl = bundle.getString("dst_url");
		String iconUrl = bundle.getString("icon_url");
		String imgUrl = bundle.getString("img_url");
		String pName = bundle.getString("package_name");
		// getAppIcon draws an adaptive or vector icon into a bitmap, so the cast holds for any icon
		Bitmap defaultBitmap = ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap();
		// Without an icon URL the app icon is used at once; otherwise the icon is fetched first
		// and the app icon travels along with the entry.
		if (iconUrl == null || "".equals(iconUrl)) {
			showByType(id, pushType, defaultBitmap, title, desc, dstUrl, pName, imgUrl);
		} else {
			CommonUtil.downLoadBitmap(iconUrl, new IconDownloadHandler(this, id, pushType, title, desc, dstUrl, pName, imgUrl, defaultBitmap));
		}
	}

	// Lets the handler and callback classes of this package reach the private methods
	static void callShowBigPicture(PushReceiver receiver, int id, String title, String desc, Bitmap bitmap, Bitmap iconBitmap,
			String dstUrl, String packageName) {
		receiver.showBigPicture(id, title, desc, bitmap, iconBitmap, dstUrl, packageName);
	}

	static void callLogPush(PushReceiver receiver, String msg) {
		receiver.logPush(msg);
	}

	private void logPush(String msg) {
		MLogUtil.d("PushReceiver", msg);
	}

	/**
	 * Throttle: when more than the configured delay has elapsed, the current time is recorded and
	 * true returned. For example, a delay of 3,600,000 ms with the last record 1,000,000 ms ago
	 * fails that test, and then true comes back, without recording, only when push delay is off.
	 */
	public static boolean canPush(Context context) {
		if (System.currentTimeMillis() - getLastPushTime(context) > MConfigManager.getPushDelayTime(context)) {
			saveLastPushTime(context);
			return true;
		} else if (MConfigManager.getIsPushDelay(context) == false) {
			return true;
		}
		return false;
	}

	/**
	 * 0 when nothing was saved, so the first canPush counts the whole epoch time as elapsed.
	 */
	public static long getLastPushTime(Context context) {
		return context.getSharedPreferences("pref_push_time", Context.MODE_PRIVATE).getLong("push_time", 0);
	}

	/**
	 * A missing object or key yields 0 instead of an exception; a present value that is not a
	 * number still throws JSONException.
	 */
	private int optInt(JSONObject jsonObject, String name) throws JSONException {
		return (jsonObject == null || !jsonObject.has(name)) ? 0 : jsonObject.getInt(name);
	}

	private String optString(JSONObject jsonObject, String name) throws JSONException {
		return (jsonObject == null || !jsonObject.has(name)) ? null : jsonObject.getString(name);
	}

	public static void saveLastPushTime(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("pref_push_time", Context.MODE_PRIVATE).edit();
		editor.putLong("push_time", System.currentTimeMillis());
		editor.commit();
	}

	private void requestPush(Context c) {
		logPush("调用push");
		if (canPush(c)) {
			logPush("发起Push 请求");
			PushHttpRequest request = new PushHttpRequest(c);
			// The same request object goes to the callback so that a failure can be reported
			// through it.
			request.sendRequest(false, new PushRequestCallback(this, request));
		} else {
			logPush("推送时间未到");
		}
	}

	/**
	 * Type 1 keeps the app target, type 2 drops it so that only dstUrl can be opened, and any
	 * other type, including 0 from a missing field, shows nothing.
	 */
	public void showByType(int id, int pushType, Bitmap defBitmap, String title, String desc, String dstUrl, String packageName, String imgUrl) {
		switch (pushType) {
		case 1:
			showWithIcon(id, defBitmap, title, desc, dstUrl, packageName, imgUrl);
			break;
		case 2:
			showWithIcon(id, defBitmap, title, desc, dstUrl, null, imgUrl);
			break;
		}
	}

	/**
	 * A non-empty imgUrl defers the notification until the download reports back to
	 * NotificationHandler; otherwise a big-text notification is posted at once.
	 */
	public void showWithIcon(int id, Bitmap bitmap, String title, String desc, String dstUrl, String packageName, String imgUrl) {
		if (imgUrl == null || "".equals(imgUrl)) {
			showBigText(id, title, desc, bitmap, dstUrl, packageName);
		} else {
			CommonUtil.downLoadBitmap(imgUrl, new NotificationHandler(this, id, title, desc, bitmap, dstUrl, packageName));
		}
	}

	/**
	 * Checks the server envelope: code 200 passes the whole body to onSuccess, any other code goes
	 * to onFail with the server's msg, and a body without a numeric code or a msg ends in
	 * onFail(-1, …).
	 */
	public void handleResponse(String response, HttpCallBack callback) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			if (code == 200)
				callback.onSuccess(response);
			else
				callback.onFail(code, msg);
		} catch (Exception e) {
			// Exceptions thrown inside callback.onSuccess are caught here too, so a failure in
			// later processing also ends in onFail(-1, …).
			e.printStackTrace();
			callback.onFail(-1, "推送数据解析错误");
		}
	}

	/**
	 * Expects a data array and turns each entry into a Bundle for handlePushBundle, in array
	 * order; the callback is used only for errors, and an empty array does nothing.
	 */
	public void handlePushList(String response, MsdkCallback callback) {
		try {
			JSONObject object = new JSONObject(response);
			JSONArray array = object.getJSONArray("data");
			if (array.length() >= 1) {
				for (int index = 0; index < array.length(); ++index) {
					object = array.getJSONObject(index);
					int id = optInt(object, "id");
					String title = optString(object, "push_title");
					String desc = optString(object, "push_desc");
					// push_type is required: when it is absent, optString gives null and parseInt
					// throws, which lands in the catch below.
					int type = Integer.parseInt(optString(object, "push_type"));
					String dstUrl = optString(object, "dst_url");
					String iconUrl = optString(object, "icon_url");
					// Push消息的大图片
					String imgUrl = optString(object, "img_url");
					String packageName = optString(object, "package_name");
					Bundle bundle = new Bundle();
					bundle.putInt("push_id", id);
					bundle.putString("push_title", title);
					bundle.putString("push_desc", desc);
					bundle.putInt("push_type", type);
					bundle.putString("dst_url", dstUrl);
					bundle.putString("icon_url", iconUrl);
					bundle.putString("img_url", imgUrl);
					bundle.putString("package_name", packageName);
					handlePushBundle(bundle);
				}
			}
		} catch (Exception e) {
			// Reached on the first bad entry; entries before it have already been handed on, and
			// those after it are skipped.
			e.printStackTrace();
			callback.onFail("解析推送数据时发生错误.");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		smallIconRes = CommonUtil.getResourcesID("torvato_floatbutton_logo", "drawable", context);

		// 开机
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			logPush("推送，触发了:ACTION_BOOT_COMPLETED");
			requestPush(context);
		}
		// 开机
		else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			logPush("推送，触发了:ACTION_BOOT_COMPLETED");
			requestPush(context);
		}
		// 开屏
		else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			logPush("推送，触发了:ACTION_USER_PRESENT");
			requestPush(context);
		}
		// 网络状态变化
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			logPush("推送，触发了:" + action);
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = null;
			NetworkInfo.State gprsState = null;
			if (wifiInfo != null) {
				wifiState = wifiInfo.getState();
			}
			if (gprsInfo != null) {
				gprsState = gprsInfo.getState();
			}

			if (wifiState != null && gprsState != null) {
				if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != gprsState) {
					return;
				}
			}
			logPush("推送，触发了:CONNECTIVITY_ACTION");
			requestPush(context);
		}
		// 用户进入app
		else if (action.equals("android.intent.category.LAUNCHER")) {
			logPush("推送，触发了:" + "android.intent.category.LAUNCHER");
			requestPush(context);
		}
		// 用户删除app
		else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			logPush("推送，触发了:" + Intent.ACTION_PACKAGE_REMOVED);
			requestPush(context);
		}

	}
	
}
