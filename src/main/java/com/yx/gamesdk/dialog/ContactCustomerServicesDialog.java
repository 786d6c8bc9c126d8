/*
 * Shows the customer-service layout as a dialog; the close icon is the only control this code
 * wires up, and it simply dismisses.
 */
package com.yx.gamesdk.dialog;

import android.view.View;

import com.yx.gamesdk.utils.Utils;

/**
 * 联系客服
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment {

	@Override
	public String getLayoutId() {
		return "yx_dialog_contact_customer_services";
	}

	@Override
	public void initView(View view) {
		view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
