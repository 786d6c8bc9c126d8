/*
 * Binds a phone number to the logged-in account in two server calls: get_bind_phone_code sends a
 * code to the typed number, and bind_phone submits that number with the code. Both calls send the
 * session's user name and the SDK user's token, so a login must exist before the dialog is used. A
 * successful binding closes the dialog and posts an AccountUpgradeEvent on the default EventBus
 * for any subscriber to handle.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.CommonHttpResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gather.SDK;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * 绑定手机（账号升级）：手机收验证码后绑定，绑定后账号已升级，需重新登录
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
	private EditText yx_phonenum_input;
	private EditText yx_verificationcode_input;
	private CountDownTimerButton yx_btn_getverificationcode;
	private Button yx_btn_binding;
	private ImageView yx_iv_close_dia;

	@Override
	public String getLayoutId() {
		return "yx_dialog_binding_phone";
	}

	@Override
	public void initView(View view) {
		yx_phonenum_input = view.findViewById(Utils.addRInfo("id", "yx_phonenum_input"));
		yx_verificationcode_input = view.findViewById(Utils.addRInfo("id", "yx_verificationcode_input"));
		yx_btn_getverificationcode = view.findViewById(Utils.addRInfo("id", "yx_btn_getverificationcode"));
		yx_btn_getverificationcode.setOnClickListener(this);
		yx_btn_binding = view.findViewById(Utils.addRInfo("id", "yx_btn_binding"));
		yx_btn_binding.setOnClickListener(this);
		yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == yx_iv_close_dia) {
			dismiss();
		} else if (view == yx_btn_getverificationcode) {
			// The number is only trimmed, not checked here; a bad number is reported through the
			// server's message in onError.
			SDKHttpUtils.getInstance().postBASE_URL()
					.addDo("get_bind_phone_code")
					.addParams("uname", BaseInfo.gSessionObj.getUname())
					.addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
					.addParams("phone", yx_phonenum_input.getText().toString().trim())
					.isShowprogressDia(true, mContext)
					.build()
					.execute(new CallBackAdapter<CommonHttpResult>(CommonHttpResult.class) {
						@Override
						protected void onNext(CommonHttpResult t) {
							// The countdown starts only after the server accepts the request, so a
							// failed send leaves the button ready to retry.
							yx_btn_getverificationcode.startTimer();
							ToastUtils.toastShow(mContext, "发送验证码成功");
						}

						@Override
						protected void onError(int ret, String msg) {
							ToastUtils.toastShow(mContext, msg);
						}
					});
		} else if (view == yx_btn_binding) {
			// The phone field is read again here, so the number sent is whatever is typed now, not
			// necessarily the one the code went to.
			SDKHttpUtils.getInstance().postBASE_URL()
					.addDo("bind_phone")
					.addParams("uname", BaseInfo.gSessionObj.getUname())
					.addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
					.addParams("phone", yx_phonenum_input.getText().toString().trim())
					.addParams("code", yx_verificationcode_input.getText().toString().trim())
					.isShowprogressDia(true, mContext)
					.build()
					.execute(new CallBackAdapter<BaseData>(BaseData.class) {
						@Override
						protected void onNext(BaseData t) {
							ToastUtils.toastShow(mContext, "绑定成功");
							// The dismiss is requested before the event goes out.
							dismiss();
							EventBus.getDefault().post(new AccountUpgradeEvent());
						}

						@Override
						protected void onError(int ret, String msg) {
							ToastUtils.toastShow(mContext, msg);
						}
					});
		}
	}
}
