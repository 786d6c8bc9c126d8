/*
 * Inflates a row layout once and caches its child views by id, so a recycled row skips repeated
 * findViewById lookups. The holder is stored as the row view's tag and recovered from it on reuse.
 * The setters return this so calls can be chained.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.net.image.ImageLoader;

/**
 * 列表行的控件缓存，供 CommonAdapter 使用
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the list passes the view back.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// Assumes the view was made by this class; a view with any other tag makes the cast fail.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A missing id is cached as null, and SparseArray.get then returns null again, so the
			// id is searched on the next call too.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setEnable(int viewId, boolean enable) {
		getView(viewId).setEnabled(enable);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, view, true);
		return this;
	}
}
