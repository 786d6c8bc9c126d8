/*
 * Opens URLs in the SDK's own web screen, either as a full activity or through the framework's web
 * dialog. openResolvedUrl first passes the URL through UrlUtils.resolveUrl, then starts
 * SdkWebActivity with it.
 */
package com.torvato.sdk.s.core.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.UrlUtils;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.s.core.activity.SdkWebActivity;

public class WebLauncher {

	public static void openResolvedUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Emptiness is checked before resolving, and startWebActivity checks the resolved
			// value again, so an empty result starts nothing.
			url = resolveUrl(context, url);
			startWebActivity(context, url);
		}
	}

	public static String resolveUrl(Context context, String url) {
		return UrlUtils.resolveUrl(context, url);
	}

	public static void startWebActivity(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, SdkWebActivity.class);
			// NEW_TASK lets the activity start from a Context that is not an Activity, which
			// Android otherwise rejects.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The URL travels to the web activity as a string extra under the key "url".
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	public static void showWebDialog(Context context, String url,
			boolean cancelable, boolean showClose, ResultCallback callback) {
		// The callback is handed straight to SdkWebManager; this method adds no checks of its own.
		SdkWebManager.showSdkWebDialog(context, url, cancelable, showClose,
				callback);
	}

	public static void openUrl(Context context, String url) {
		// Same as openResolvedUrl, so the URL is resolved before it is shown.
		openResolvedUrl(context, url);
	}
}
