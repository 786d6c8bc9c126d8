/*
 * Backs the popup list of saved logins, with one row per LoginInfo showing its account name. A
 * check image marks the row whose name equals the current text of the account field. Clicking a
 * row's name dismisses the popup, copies that entry's name and password into the two
 * caller-supplied text views, and refreshes the list so the mark follows the choice. The adapter
 * writes straight into the caller's views and popup, so these must exist before the first row is
 * bound.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.Utils;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	private Context mContext;

	private List<LoginInfo> mLoginInfoList;
	// 获取账户名称显示的控件
	private TextView mAccount;
	// 获取密码显示的控件
	private TextView mPassword;
	// 设置显示账号等信息的弹窗
	protected PopupWindow mPop;

	private String mCurrPassword;
	// 获取是否展开的标识
	private boolean mIsShow;
	// 设置弹窗布局的加载
	private LayoutInflater mInflater;

	public AccountAdapter(Context mContext, List<LoginInfo> loginInfo,
			TextView textView, TextView edittext, PopupWindow pop, boolean isShow) {
		super();
		this.mContext = mContext;
		this.mAccount = textView;
		this.mPassword = edittext;
		this.mPop = pop;
		this.mIsShow = isShow;
		this.mLoginInfoList = loginInfo;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// One row per saved login; the list passed to the constructor must not be null.
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position; rows read mLoginInfoList directly instead.
		return null;

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final String name = mLoginInfoList.get(position).getU();
		final String password = mLoginInfoList.get(position).getP();
		Holder holder = null;
		// A row is inflated only when no recycled view is offered, and its Holder is stored as the
		// tag so later binds skip the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(
					Utils.addRInfo("layout", "yx_login_history_popup"), null);
			holder = new Holder();
			holder.accountTextView = convertView.findViewById(Utils
					.addRInfo("id", "yx_history_account"));
			holder.image = convertView.findViewById(Utils
					.addRInfo("id", "yx_account_is_select"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			convertView.setId(position);
			// Ids are reset on every bind because a recycled row still carries the position it was
			// last bound to.
			holder.setId(position);
			holder.accountTextView.setText(name);

			// The comparison uses the live field text, so after a click changes that field,
			// notifyDataSetChanged moves the mark to the chosen row.
			if (name.equals(mAccount.getText().toString())) {
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind, capturing this position's name and
			// password, so a recycled row never fills in an earlier entry.
			holder.accountTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPop.dismiss();
					mAccount.setText(name);
					mPassword.setText(password);
					mCurrPassword = password;
					mIsShow = false;
					notifyDataSetChanged();
				}
			});

		}
		return convertView;
	}

	class Holder {
		ImageView image;
		TextView accountTextView;

		void setId(int position) {
			accountTextView.setId(position);
			image.setId(position);
		}
	}

}
