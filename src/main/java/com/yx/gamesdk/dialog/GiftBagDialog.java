/*
 * Hosts two child fragments in one container and switches between them with a radio group. The
 * gift bag button shows GiftBagFragment, and any other checked button shows NumberCaseFrgment.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yx.gamesdk.utils.Utils;

/**
 * 礼包中心：游戏礼包（GiftBagFragment）与我的礼包码（NumberCaseFrgment）两个页签
 */
public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener {
	private RadioButton yx_rb_gift_bag;
	private GiftBagFragment giftBagFragment;
	private NumberCaseFrgment numberCaseFrgment;

	@Override
	public String getLayoutId() {
		return "yx_dialog_gift_bag";
	}

	@Override
	public void initView(View view) {
		view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 两个页面都只添加一次，切换页签时只显示或隐藏
		giftBagFragment = new GiftBagFragment();
		numberCaseFrgment = new NumberCaseFrgment();
		int container = Utils.addRInfo("id", "yx_fl_gift");
		getChildFragmentManager().beginTransaction()
				.add(container, giftBagFragment, "giftBagFragment")
				.add(container, numberCaseFrgment, "numberCaseFrgment")
				.hide(numberCaseFrgment)
				.commit();
		yx_rb_gift_bag = view.findViewById(Utils.addRInfo("id", "yx_rb_gift_bag"));
		RadioGroup yx_rg_gift = view.findViewById(Utils.addRInfo("id", "yx_rg_gift"));
		yx_rg_gift.setOnCheckedChangeListener(this);
		// Checking the button after the listener is set fires onCheckedChanged, which shows the
		// gift bag page and hides the other one.
		yx_rb_gift_bag.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Any other id, including -1 when the group's check is cleared, shows the number page.
		if (checkedId == yx_rb_gift_bag.getId()) {
			transaction.hide(numberCaseFrgment).show(giftBagFragment);
		} else {
			transaction.hide(giftBagFragment).show(numberCaseFrgment);
		}
		// Allowing state loss keeps a tab switch from throwing if it happens after the host has
		// saved its state.
		transaction.commitAllowingStateLoss();
	}
}
