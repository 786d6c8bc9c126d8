/*
 * Shows a newly created account name and password passed in through startDialog, then calls
 * ScreenshotUtils with the host activity to save an image.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.utils.ScreenshotUtils;
import com.yx.gamesdk.utils.Utils;

/**
 * 快速注册成功后显示新账号和密码，并截图保存到相册；不影响随后的登录
 */
public class RegisterQuickDialog extends BaseDialogFragment {

	public static void startDialog(Activity activity, String uname, String pwd) {
		RegisterQuickDialog dialog = new RegisterQuickDialog();
		// Both values go in the arguments Bundle so that they survive recreation of the dialog
		// fragment.
		Bundle bundle = new Bundle();
		bundle.putString("uname", uname);
		bundle.putString("pwd", pwd);
		dialog.setArguments(bundle);
		dialog.show(activity.getFragmentManager(), "RegisterQuickDialog");
	}

	@Override
	public String getLayoutId() {
		return "yx_dialog_register_quick";
	}

	@Override
	public void initView(View view) {
		((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_account"))).setText("账号：" + getArguments().getString("uname"));
		((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_password"))).setText("密码：" + getArguments().getString("pwd"));
		view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 界面显示后截图保存账号密码
		view.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from the capture is logged under the tag yx and otherwise
					// ignored, so the dialog stays open with the details visible.
					ScreenshotUtils.copytocustompicturelib(mContext);
				} catch (Exception e) {
					Log.e("yx", "screenshot fail : " + e.getMessage());
				}
			}
		});
	}
}
