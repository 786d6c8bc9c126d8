package com.yx.gamesdk.dialog;

import android.app.Activity;

/**
 * Base of the SDK dialogs: BaseCustomDialogFragment with the host kept as an Activity, since the
 * dialogs hand mContext to views, loading dialogs and requests that need one.
 */
public abstract class BaseDialogFragment extends BaseCustomDialogFragment {
	public Activity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mContext is null until the fragment attaches, so subclasses use it only from initView
		// and later.
		this.mContext = activity;
	}
}
