/*
 * Changes the password of the logged-in account. The three fields are checked locally first, then
 * change_pwd is posted with the session user name, the SDK user's token, and the old and new
 * passwords. On success the dialog toasts, clears the stored auto-login flag and closes; on error
 * it toasts the server message and stays open.
 */
package com.yx.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CustomEditText;
import com.yx.gather.SDK;

/**
 * 修改密码：原密码 + 新密码
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
	private CustomEditText yx_input_oldpsd;
	private CustomEditText yx_input_newpsd;
	private CustomEditText yx_input_newpsd_again;
	private Button yx_btn_change_psd;
	private ImageView yx_iv_close_dia;

	@Override
	public String getLayoutId() {
		return "yx_dialog_change_psd";
	}

	@Override
	public void initView(View view) {
		yx_input_oldpsd = view.findViewById(Utils.addRInfo("id", "yx_input_oldpsd"));
		yx_input_newpsd = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd"));
		yx_input_newpsd_again = view.findViewById(Utils.addRInfo("id", "yx_input_newpsd_again"));
		yx_btn_change_psd = view.findViewById(Utils.addRInfo("id", "yx_btn_change_psd"));
		yx_btn_change_psd.setOnClickListener(this);
		yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == yx_iv_close_dia) {
			dismiss();
		} else if (view == yx_btn_change_psd) {
			CustomEditText[] inputs = {yx_input_oldpsd, yx_input_newpsd, yx_input_newpsd_again};
			// Fields are checked in the order old, new, repeat. The first empty one shows its own
			// hint as the toast, so a missing old password is reported before a missing new one.
			for (CustomEditText input : inputs) {
				if (TextUtils.isEmpty(input.getText())) {
					Toast.makeText(getActivity(), input.getHint(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			final String newpwd = yx_input_newpsd.getText().toString().trim();
			// Both values are compared after trimming, so "abc " and "abc" count as the same; the
			// trimmed value is what gets sent.
			if (!newpwd.equals(yx_input_newpsd_again.getText().toString().trim())) {
				Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
				return;
			}
			SDKHttpUtils.getInstance().postBASE_URL()
					.addDo("change_pwd")
					.addParams("uname", BaseInfo.gSessionObj.getUname())
					.addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
					.addParams("oldpwd", yx_input_oldpsd.getText().toString().trim())
					.addParams("newpwd", newpwd)
					.isShowprogressDia(true, mContext)
					.build()
					.execute(new Callback<BaseData>(BaseData.class) {
						@Override
						protected void onNext(BaseData t) {
							// getActivity() here is the same Activity that onAttach stored in
							// mContext.
							Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
							// 旧密码已失效，关闭自动登录
							SPUtils.put(mContext, "isautologin", false);
							dismiss();
						}

						@Override
						protected void onError(int ret, String msg) {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
}
