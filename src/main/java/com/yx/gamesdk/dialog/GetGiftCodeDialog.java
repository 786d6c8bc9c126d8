/*
 * Shows one gift code, with a button that copies it to the clipboard and a close icon.
 */
package com.yx.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

/**
 * 显示领取到的礼包码，可复制
 */
public class GetGiftCodeDialog extends BaseDialogFragment {

	public GetGiftCodeDialog() {
	}

	public GetGiftCodeDialog(String code) {
		// The code travels in the arguments Bundle, which the framework keeps when it recreates
		// the fragment through the empty constructor.
		Bundle bundle = new Bundle();
		bundle.putString("code", code);
		setArguments(bundle);
	}

	@Override
	public String getLayoutId() {
		return "yx_dialog_get_gift_code";
	}

	@Override
	public void initView(View view) {
		// Expects arguments set by the code constructor; if only the empty constructor was used,
		// getArguments() is null here.
		final String code = getArguments().getString("code");
		((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_code"))).setText(code);
		view.findViewById(Utils.addRInfo("id", "yx_btn_copy")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// Creates a plain-text clip labelled "code" that holds exactly the code shown.
				clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
				ToastUtils.toastShow(mContext, "礼包码已复制");
			}
		});
		view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
