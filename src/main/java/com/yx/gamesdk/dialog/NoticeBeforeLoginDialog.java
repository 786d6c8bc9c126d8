/*
 * Shows a notice page in a WebView before login, loading the URL that show() receives as its tag.
 * The same URL reloads inside the WebView, and any other link opens in CommonWebActivity. Closing
 * the dialog starts the SDK login when ConnectSDK's isToLogin flag is set, then clears that flag.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.connect.ConnectSDK;

public class NoticeBeforeLoginDialog extends BaseDialogFragment {
	private WebView yx_wv_notice;
	private ImageView yx_iv_close_dia;
	private String mPath;
	private TextView yx_tv_top_title;
	public NoticeBeforeLoginDialog() {
	}
	@Override
	public String getLayoutId() {
		return "yx_dialog_notice_beforelogin";
	}

	@Override
	public void initView(View view) {
		ConnectSDK.getInstance().isNewsResultOn = true;
		yx_wv_notice = view.findViewById(Utils.addRInfo("id", "yx_webview_notice"));
		yx_iv_close_dia =  view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// show() stores mPath right after super.show, whose transaction commit runs later, so the
		// value is set before initView reads it.
		yx_wv_notice.loadUrl(mPath);
		yx_wv_notice.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!url.equals(mPath)){
				getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
				}else{
					view.loadUrl(url);
				}
				// Returning true stops the WebView from following the link itself.
				return true;
			}
		});
		yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		mPath = tag;
		Log.e("yx", tag);
	} 
	@Override
	public void dismiss() {
		super.dismiss();
		Log.i("yx", "news dialog dismiss");
		if(ConnectSDK.getInstance().isToLogin){
			ConnectSDK.getInstance().sdkLogin(getActivity());
			// Clearing the flag after sdkLogin keeps a later close from logging in again.
			ConnectSDK.getInstance().isToLogin = false;
		}
		
	}
}
