/*
 * Builds an account login form inside a FrameLayout. The constructors inflate the layout and wire
 * the click and focus listeners, then ask the server for saved accounts to prefill the fields.
 * Tapping login posts the account and password. On success it stores the auto-login choice, keeps
 * the result in BaseInfo.gSessionObj and hands off to LoginControl. The list fetched at start-up
 * is shared as mList with a drop-down PopupWindow whose adapter shows up to five entries, and
 * choosing a row fills both fields.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.ForgetPsdDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetUuidBean;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.DisplayUtil;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.List;

/**
 * Acts as its own click listener: onClick picks a branch by comparing the clicked view with the
 * stored widget references, so a new clickable control needs both a listener in initView and a
 * branch there.
 */
public class LoginByAccountView_qudao extends FrameLayout implements View.OnClickListener {

	private EditText mET_Account;
	private EditText mET_PassWord;

	private CheckBox yx_cb_remember_psd;
	private CheckBox yx_cb_auto_login;
	private LinearLayout mLayout;
	private Activity mActivity;
	private Button mLogin;

	private ImageView mIV_DeleteAccount;

	private ImageView mIV_DeletePassWord;
	private ImageView mIV_AccountMore;

	private ListView mListView;
	/**
	 * Null until clickLoginMore builds it. closePopWindow resets it to null after dismissing, so
	 * the next tap creates a fresh window sized from mLayout's dimensions at that moment.
	 */
	private android.widget.PopupWindow pop;
	private LoginHistoryAdapter mAdapter;
	/**
	 * Assigned only by the getuuid response, so it stays null until that reply arrives. getView
	 * may replace it with a view of its first five entries, which clickLoginMore then sees.
	 */
	private List<LoginInfo> mList;
	private TextView yx_login_forget_password;
	private View mView;

	public LoginByAccountView_qudao(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		// Inflating with this as root attaches the layout to this view, so mView is the view
		// itself and initView finds children by ids obtained from Utils.addRInfo.
		mView = View.inflate(context, Utils.addRInfo("layout", "yx_login_account_qudao"), this);
		initView();
	}

	public LoginByAccountView_qudao(Activity context) {

		super(context);

		mActivity = context;

		mView = View.inflate(context, Utils.addRInfo("layout", "yx_login_account_qudao"), this);

		initView();
	}

	/**
	 * Runs after inflation and ends by starting the network fetch, so each constructed view sends
	 * one getuuid request.
	 */
	private void initView() {
		mET_Account = mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
		mET_PassWord = mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
		yx_cb_remember_psd = mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));
		yx_cb_auto_login = mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));

		mLayout = mView.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));
		mLogin = mView.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
		mIV_DeleteAccount = mView.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
		mIV_DeletePassWord = mView.findViewById(Utils.addRInfo("id", "yx_login_del_password"));

		mIV_AccountMore = mView.findViewById(Utils.addRInfo("id", "yx_account_login_more"));

		yx_login_forget_password = mView.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));

		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		yx_login_forget_password.setOnClickListener(this);

		// The clear icon changes only on focus changes: it shows when focus arrives with non-empty
		// text and hides when focus leaves.
		mET_Account.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String str = mET_Account.getText().toString();
				// Any focus change on either field first closes an open history popup.
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String str = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});

		initServerAccount();
	}

	/**
	 * Prefers credentials saved locally under yx_account and yx_password and falls back to the
	 * first server entry only when either one is empty. For example, a saved account with an empty
	 * saved password gives both fields mList.get(0)'s values. mList is assigned before the branch,
	 * so the drop-down works in both cases.
	 */
	private void initServerAccount() {
		SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

			@Override
			protected void onNext(GetUuidBean t) {
				mList = t.getData();

				Log.w("yx", "getuuid : " + mList);
				if (!TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity, "yx_account")) && !TextUtils.isEmpty(Utils.getStringKeyForValue(mActivity, "yx_password"))) {
					mET_Account.setText(Utils.getStringKeyForValue(mActivity, "yx_account"));
					mET_PassWord.setText(Utils.getStringKeyForValue(mActivity, "yx_password"));

				} else {
					Log.i("yx", "getuuid : " + mList);
					// A null or empty list leaves both fields as they are.
					if (mList != null && mList.size() > 0) {
						mET_Account.setText(mList.get(0).getU());
						mET_PassWord.setText(mList.get(0).getP());

					}

				}
			}
		});
	}

	/**
	 * Only a showing window is dismissed and nulled. A hidden but non-null pop is kept, so
	 * clickLoginMore shows it again instead of rebuilding it.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}

	}

	@Override
	public void onClick(View view) {

		if (view == mLogin) {
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			int type;
			// Example: a 32-character string is sent as type 2, while a 10-character one, or an
			// empty field, is sent as type 1.
			if (psd.length() == 32) {// md5 加密的密码长度必然是32
				type = 2;
			} else {
				type = 1;
			}

			// onError cancels the loading dialog and toasts the server message. onNext does not
			// touch the dialog.
			SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", psd).addParams("type", type + "").build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

						@Override
						protected void onNext(LoginReturn results) {
							// The session result is stored in BaseInfo before LoginControl is
							// called with the typed name and password, the remember-password
							// choice and the channel id.
							SPUtils.put(mActivity, "isautologin", yx_cb_auto_login.isChecked());
							BaseInfo.gSessionObj = results;
							LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, yx_cb_remember_psd.isChecked(), BaseInfo.gChannelId);
							LogReportUtils.getDefault().onLoginReport(results);
						}

						@Override
						protected void onError(int ret, String msg) {
							LoadingDialog.cancelDialogForLoading();

							ToastUtils.toastShow(getContext(), msg);
						}

					});
		} else if (view == mIV_DeleteAccount) {

			// Clears both fields, not just the account, and hides its clear icon.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (view == mIV_AccountMore) {
			clickLoginMore();
		} else if (view == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		} else if (view == yx_login_forget_password) {
			ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(), "ForgetPsdDialog");
		}
	}

	/**
	 * 显示历史登录信息
	 */
	protected void clickLoginMore() {

		// Three-way toggle: with no window it builds one and shows it; a showing window is
		// dismissed but kept; a hidden one is shown again. The adapter and ListView are created
		// once and reused by every later window.
		if (mList == null || mList.size() < 1) {
			return;
		} else {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					if (mListView != null) {
						mListView.setVerticalFadingEdgeEnabled(false);
						mListView.setHorizontalFadingEdgeEnabled(false);
					}
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setDivider(ContextCompat.getDrawable(getContext(), Utils.addRInfo("drawable", "yx_divider")));
					mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
					mListView.setAdapter(mAdapter);

				}

				// Width matches mLayout and height is 3.5 times its height, so a 120 px row gives
				// a 420 px list. The sizes are read at tap time, after layout has measured
				// mLayout.
				pop = new android.widget.PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				// A non-null background together with outside-touchable lets a touch outside the
				// window dismiss it.
				pop.setOutsideTouchable(true);
				pop.setFocusable(true);

				pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				pop.showAsDropDown(mLayout);

			} else if (pop.isShowing()) {
				pop.dismiss();

			} else {
				pop.showAsDropDown(mLayout);

			}
		}
	}

	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			// Dismisses the popup as a side effect when the list has become empty.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			// at most five rows, as getView keeps only the first five accounts
			return Math.min(mList.size(), 5);
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound from mList by position in getView, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Captures the row's name and password before binding, so each click handler fills the
		 * fields with that row's pair. A recycled row reuses the Holder kept in its tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			mList.get(position).isS();
			Holder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(Utils.addRInfo("layout", "yx_login_history_popup_qudao"), null);
				holder = new Holder();

				holder.accountTextView = convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
				holder.image = convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
				holder.iv_del_account = convertView.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
				holder.iv_del_account.setVisibility(View.GONE);

				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// The row and its children take the position as their id.
				convertView.setId(position);
				holder.setId(position);

				Log.i("yx", "name : " + name);
				// Trims the shared mList to five entries on first bind, matching the cap in
				// getCount.
				if (mList.size() > 5) {
					mList = mList.subList(0, 5);
				}
				holder.accountTextView.setText(mList.get(position).getU());

				// The check mark shows only on the row whose account equals the current account
				// text.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Selecting a row closes the popup, fills both fields and rebinds the rows
						// so the check mark moves to the chosen account.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						mAdapter.notifyDataSetChanged();

					}
				});

				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Removes the account through LoginInfoUtils, clears both fields only when
						// the removed name equals the trimmed account text, then refreshes the
						// rows.
						LoginInfoUtils.delAccountFromFile(name);
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches a row's three child views so recycled rows skip the findViewById lookups.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;

			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}

		}

	}
}
