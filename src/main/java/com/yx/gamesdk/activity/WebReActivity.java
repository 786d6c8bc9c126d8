/*
 * Shows a full-screen WebView that loads the payment URL passed in the launching intent, over a
 * background drawable chosen by the "bg" extra. SampleWebViewClient intercepts navigation. URLs
 * containing the Alipay scheme, or starting with the WeChat prefix, go to the system as
 * ACTION_VIEW intents and the screen closes. Other URLs load in place. After each page finishes,
 * injected script wires the page's first link to the JavascriptInterfaces bridge, whose callback
 * finishes the activity. Back closes the screen and posts a "close" GetEventNotify on the default
 * EventBus.
 */
package com.yx.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.GetEventNotify;
import de.greenrobot.event.EventBus;

public class WebReActivity extends Activity {

	private WebView mWeb_Recharge;

	private RelativeLayout mRelativeLayout;

	/**
	 * Intent extra keys: PAY_URL names the page to load, and BACKGROUND selects the backdrop by
	 * matching BACKGROUND_ALIPAY or BACKGROUND_UPMP.
	 */
	private final String PAY_URL = "pay_url";
	private final String BACKGROUND = "bg";
	private final String BACKGROUND_ALIPAY = "alipay";
	private final String BACKGROUND_UPMP = "upmp";
	private final String PAY_WX = "weixin:";
	private final String PAY_AL = "alipays://";
	private final String CLOSE = "close";
	// 传递过来的充值链接
	private String mPath;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 先设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 再设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout, view ids and drawables are looked up by type and name through
		// Utils.addRInfo.
		setContentView(Utils.addRInfo("layout", "yx_web_recharge"));
		// The only dismissal of this dialog in this class is the WeChat branch of
		// shouldOverrideUrlLoading, so on every other path it stays up until the activity
		// finishes.
		LoadingDialog.showDialogForLoading(this, "正在拉取微信...");
		Intent intent = getIntent();
		mPath = intent.getStringExtra(PAY_URL);
		mWeb_Recharge = findViewById(Utils.addRInfo("id", "yx_web_recharge"));
		mRelativeLayout = findViewById(Utils.addRInfo("id", "yx_web_recharge_layout"));
		
		// The WebView is made transparent so that a drawable set below shows through; when "bg"
		// matches neither value, it keeps no backdrop at all.
		mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
		
		if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
			Log.i(BACKGROUND, "enter ");
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_alipay_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		} else if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_pay_upmp_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}
		// JavaScript must be enabled both for the payment page and for the script that openImage
		// injects.
		mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
		mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		mWeb_Recharge.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWeb_Recharge.getSettings().setDomStorageEnabled(true);

		mWeb_Recharge.loadUrl(mPath);
		// Registers the bridge under the name "imagelistner", which is the object the injected
		// script calls as window.imagelistner.
		mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this),
				"imagelistner");
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
		
	}

	public class JavascriptInterfaces {

		public JavascriptInterfaces(Context context) {
		}

		@JavascriptInterface
		public void openImage(String img) {
			// Ignores its argument: any call from page script closes the screen, without posting
			// the close event that the back key sends.
			finish();
		}
	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("yx", "url : " + url);
			// The Alipay check uses contains, so the scheme may appear anywhere in the URL, while
			// the WeChat check below requires a prefix. Both hand the URL to the system and close
			// this screen, also when no installed app takes it.
			if (parseAlipayScheme(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("yx", "no app for " + url);
				}
				finish();
			} else if (url.startsWith(PAY_WX)) {
				LoadingDialog.cancelDialogForLoading();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.e("yx", "no app for " + url);
				}
				finish();
			} else {
				// Non-payment URLs fall back to the default handling, so the WebView loads them
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			// Returning true tells the WebView not to load the intercepted payment URL.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs after every finished page, so each new page gets the link handler injected
			// again.
			openImage();

		}

		@Override
		public void onReceivedSslError(WebView webView,
				SslErrorHandler sslErrorHandler, SslError sslError) {
			// Do not load pages whose certificate cannot be verified
			if (sslErrorHandler != null) {
				sslErrorHandler.cancel();
			}
		}

		private boolean parseAlipayScheme(String url) {
			boolean isAlipaySchemeFlag = false;

			if (url.contains(PAY_AL)) {
				isAlipaySchemeFlag = true;
			} else {
				Log.i("pay", "return fasle ");
				isAlipaySchemeFlag = false;
			}

			return isAlipaySchemeFlag;
		}
	}

	private void openImage() {
		StringBuilder sb = new StringBuilder();
		// Sets an onclick on the first <a> element of the document that passes the element's src
		// property to the bridge, which then closes the activity.
		sb.append("javascript:(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.imagelistner.openImage(this.src);  }})()");
		mWeb_Recharge.loadUrl(sb.toString());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mWeb_Recharge.setBackground(null);
		finish();
		EventBus.getDefault().post(new GetEventNotify(CLOSE));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("yx", "OnKeyDown:" + keyCode);
		// Back closes the screen and posts the "close" event, and is consumed, so onBackPressed
		// never runs for back presses. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears the backdrop drawable before the activity finishes.
			mWeb_Recharge.setBackground(null);
			finish();
			EventBus.getDefault().post(new GetEventNotify(CLOSE));
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
