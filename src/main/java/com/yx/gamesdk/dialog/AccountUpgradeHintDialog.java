/*
 * Prompt that cannot be cancelled, asking the user to upgrade the account. It is opened by
 * AccountDialog when checkBindPhones returns -16. The upgrade button opens BindingPhoneDialog and
 * closes this prompt; the close icon only closes it.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/**
 * 账号升级提示窗
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener{
    
    private TextView yx_tv_top_title, yx_tv_hint;
    private Button yx_btn_upgrade_account;
    private ImageView yx_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "yx_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_btn_upgrade_account = view.findViewById(Utils.addRInfo("id", "yx_btn_upgrade_account"));
        yx_btn_upgrade_account.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_hint = view.findViewById(Utils.addRInfo("id", "yx_tv_hint"));
        // Back presses and outside touches no longer close it, so the user has to choose one of
        // its two buttons.
        setCancelable(false); // 不可取消
    }

    @Override
    public void onClick(View v) {
    	if (v==yx_btn_upgrade_account) {
    		//跳转到绑定手机界面
			BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
			bindingPhoneDialog.show(getFragmentManager(), "BindingPhoneDialog");
			dismiss();
		}else if (v==yx_iv_close_dia) {
			dismiss();
		}
    }
}
