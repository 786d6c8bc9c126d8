/*
 * Base list adapter: it holds the rows' data list, reuses row views through ViewHolder, and leaves
 * the binding of each row to a subclass's convert.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，由 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas = new ArrayList<T>();
	private final int mLayoutId;

	public CommonAdapter(Context context, int layoutId) {
		this.mContext = context;
		this.mLayoutId = layoutId;
	}

	public void setDatas(List<T> datas) {
		// The given list is kept by reference, not copied. A null list becomes an empty one, so
		// getCount returns 0.
		mDatas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, getItem(position), position, holder.getConvertView());
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T t, int position, View convertView);
}
