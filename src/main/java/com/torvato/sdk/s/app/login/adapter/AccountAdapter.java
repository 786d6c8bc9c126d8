/*
 * Adapts the caller's list of saved AccountRecord entries to rows that each show one text label.
 * The adapter holds that list itself, so changes to it appear once the adapter is told its data
 * changed.
 */
package com.torvato.sdk.s.app.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvato.sdk.framework.account.AccountRecord;
import com.torvato.sdk.framework.utils.CommonUtil;

import java.util.List;

/**
 * 已登录过的账号列表，显示昵称（没有昵称时显示账号）。
 */
public class AccountAdapter extends BaseAdapter {
   private Context context;
   private List<AccountRecord> accounts;

   public AccountAdapter(Context context, List<AccountRecord> accounts) {
      this.context = context;
      this.accounts = accounts;
   }

   @Override
   public int getCount() {
      return this.accounts.size();
   }

   @Override
   public Object getItem(int position) {
      return this.accounts.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row when the list offers one, otherwise inflates a new row without
      // attaching it to the parent.
      if (convertView == null) {
         convertView = LayoutInflater.from(this.context).inflate(CommonUtil.getResourcesID("torvato_item_account", "layout", this.context), parent, false);
      }
      AccountRecord account = this.accounts.get(position);
      // An empty or null nickname falls back to the user name, e.g. vname "" with user name "abc"
      // shows "abc".
      String name = TextUtils.isEmpty(account.getVname()) ? account.getUserName() : account.getVname();
      ((TextView)convertView.findViewById(CommonUtil.getResourcesID("item_account_name", "id", this.context))).setText(name);
      return convertView;
   }
}
