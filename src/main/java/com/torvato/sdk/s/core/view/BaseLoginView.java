/*
 * Forms the base for login-screen views tied to one Activity. The constructor asks createView for
 * the root view, defaulting to an empty RelativeLayout, makes it fill its parent, stores it and
 * then calls onInit, so subclasses build their UI by overriding those two methods. onCreate and
 * onShow are empty hooks left for subclasses. Helpers let subclasses find child views, inflate
 * layouts, look up resources by name, load remote images, show toasts from any thread and ignore
 * rapid repeat clicks.
 */
package com.torvato.sdk.s.core.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torvato.open.main.OpenImageUtils;

public abstract class BaseLoginView {
	/**
	 * A no-argument Handler binds to the Looper of the thread that first loads this class, and the
	 * one instance is shared by every subclass.
	 */
	protected static final Handler handler = new Handler();
	private Activity activity;
	private LayoutInflater inflater;
	protected long lastClickTime = 0;
	protected View rootView;
	private int mState = 0;
	private String tag;

	public BaseLoginView(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
		this.inflater = LayoutInflater.from(activity);

		// createView and onInit run inside this constructor. Subclass overrides therefore run
		// before the subclass's own fields are initialized.
		View parentView = createView();
		if (parentView == null) {
			// A null root view aborts construction with an exception, so createView overrides must
			// always return a view.
			throw new NullPointerException("父View不能为空");
		}
		parentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.rootView = parentView;
		onInit();
	}

	protected void onInit() {

	}

	public final View getRootView() {
		return this.rootView;
	}

	protected View createView() {
		return new RelativeLayout(getContext());
	}

	public Activity getContext() {
		return activity;
	}

	public View findView(int id) {
		return this.rootView.findViewById(id);
	}

	public void loadImage(final ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			// A new loader is made per call; on failure or a null bitmap the ImageView keeps
			// whatever it showed before.
			new OpenImageUtils(activity).loadBitmap(url,
					new OpenImageUtils.OpenImageCallback() {
						@Override
						public void onFail(String msg) {

						}

						@Override
						public void onSuccess(Bitmap bitmap, String url) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}

					});
		}
	}

	public void showTip(final String message) {
		if (activity != null) {
			// Posting to the UI thread lets showTip be called from background threads as well.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public int getResId(String name, String type) {
		int id = 0;
		try {
			// getIdentifier returns 0 for an unknown name rather than throwing, so a result of 0
			// means the resource was not found.
			id = getContext().getResources().getIdentifier(name, type,
					getContext().getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("资源未找到：name=" + name + "_type=" + type);
		}
		return id;
	}

	public View inflate(int id) {
		// With a null parent, the layout_ attributes of the inflated root are not applied; the
		// caller must set layout params.
		return this.inflater.inflate(id, null);
	}

	public void onCreate() {
	}

	/**
	 * 页面显示时调用。
	 */
	public void onShow() {
	}

	// True when called again within 500 ms of the previous call
	protected synchronized boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		// The window slides: taps at 1000, 1300 and 1700 ms return false, true and true, since
		// each call resets lastClickTime; the first call ever returns false because lastClickTime
		// starts at 0.
		if (currentTime - lastClickTime < 500) {
			lastClickTime = currentTime;
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}
}
