/*
 * Renders the account-and-password login form, prefills it from login history, and submits the
 * login request. Construction follows a fixed order: legacy accounts saved in preferences are
 * copied into the login-info file, the widgets are looked up, and history is loaded, from the file
 * on channels 1 and 3 and otherwise from an asynchronous getuuid request. Only after that are the
 * click and focus listeners attached. The history in mList is shared by the prefill, the dropdown
 * popup and LoginHistoryAdapter, which reads the field on every call, so reassigning mList changes
 * what the dropdown shows.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener{

    private Activity mActivity;
    private View mView;

    private EditText mET_Account;
    private EditText mET_PassWord;
    private Button mLogin;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;
    private CheckBox yx_cb_remember_psd;
    private CheckBox yx_cb_auto_login;
    private TextView yx_login_forget_password;
    private LinearLayout mLayout;
    /**
     * Accounts read from the legacy "yx_info" preference; this list is used only during migration
     * in getOldVersionAccount.
     */
    private List<LoginInfo> mLoginInfoList;
    /**
     * History entries behind the prefill and the dropdown. The list is replaced wholesale by
     * getHistoryAccount or by the getuuid response and is never appended to here.
     */
    private List<LoginInfo> mList;
    private LoginHistoryAdapter mAdapter;
    private ListView mListView;
    /**
     * Dropdown of history accounts. It is null until first opened, and closePopWindow sets it back
     * to null so the next open builds a fresh PopupWindow around the same ListView.
     */
    private PopupWindow pop;
    /**
     * Last getuuid response. Its data list is reversed in place and is the same list object later
     * held in mList.
     */
    private GetUuidBean getUuidBean;

    public LoginByAccountView(Activity context,AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(context, Utils.addRInfo("layout","yx_login_account"), this);
        initView();
    }

    public LoginByAccountView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, Utils.addRInfo("layout","yx_login_account"), this);
        initView();
    }

    private void initView(){

        // Migration must run before the history file is read below; otherwise legacy accounts
        // would not reach the prefill or the dropdown.
        getOldVersionAccount();
        initFindId();
        // Channels 1 and 3 read history from the local file right away. Other channels fill the
        // fields later, whenever the getuuid request returns.
        if (isOfficeWeb()) {
            LoginInfo ret = initsetAccount();
            // ret is only used when history is non-empty. initsetAccount has already refreshed
            // mList as a side effect.
            if (mList == null || mList.size() == 0) {
            } else {
                mET_Account.setText(ret.getU());
                mET_PassWord.setText(ret.getP());
            }
        }else{
            initServerAccount();
        }
        initListener();
    }

    private void initServerAccount(){
        // The request runs asynchronously, so a late response can overwrite fields the user has
        // already started typing in. A missing or empty data list leaves the form untouched and
        // only logs.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean t) {
                if (t.getData()!= null && t.getData().size()>0){
                    getUuidBean = t;
                    // The reversal mutates the response list, so getUuidBean, mList and the lookup
                    // below all see the same reversed order.
                    Collections.reverse(getUuidBean.getData());
                    LoginInfo ret = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext,getUuidBean.getData());
                    mList = t.getData();
                    if (mList == null || mList.size() == 0) {
                    } else {
                        mET_Account.setText(ret.getU());
                        mET_PassWord.setText(ret.getP());
                    }
                }else{
                    Log.i("yx","getuuid data size no data");
                }
            }
        });
    }
    /**
     * find all widget
     */
    private void initFindId(){

        mET_Account = mView.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
        mET_PassWord = mView.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
        yx_cb_remember_psd = mView.findViewById(Utils.addRInfo("id", "yx_cb_remember_pad"));
        yx_cb_auto_login = mView.findViewById(Utils.addRInfo("id", "yx_cb_auto_login"));
        /**** 自动登录 状态 check ***/
        yx_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity,"isautologin",false));
        mLayout = mView.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));
        mLogin = mView.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
        mIV_DeleteAccount = mView.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
        mIV_DeletePassWord = mView.findViewById(Utils.addRInfo("id", "yx_login_del_password"));
        mIV_AccountMore = mView.findViewById(Utils.addRInfo("id", "yx_account_login_more"));
        yx_login_forget_password = mView.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));


    }

    /**
     * listener
     */
    private void initListener(){
        /***
         * login
         */
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        yx_login_forget_password.setOnClickListener(this);
        // Any focus change on either field dismisses an open dropdown. A clear icon appears only
        // when its field gains focus while non-empty, and it is hidden on blur; typing alone does
        // not toggle it here.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_Account.getText().toString();
                closePopWindow();
                if(hasFocus){
                    if(str == null || str.equals("")){

                    }else{
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                }else{
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_PassWord.getText().toString();
                closePopWindow();
                if(hasFocus){
                    if(str == null || str.equals("")){
                    }else{
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                }else{
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * init account and password
     */
    private LoginInfo initsetAccount() {
        LoginInfo ret = getHistoryAccount();
        Log.i("yx","ret : " + ret);
        return ret;
    }

    private void closePopWindow(){
        // pop is nulled after dismissing, so clickLoginMore builds a new window on the next tap
        // instead of toggling the old one.
        if(pop != null && pop.isShowing()){
            pop.dismiss();
            pop = null;
        }
    }


    /**
     * get old version account
     */
    private void getOldVersionAccount() {
        // Starts as an empty list so the field is non-null when no legacy value exists. The null
        // check below covers whatever Utils.getLoginInfo returns.
        mLoginInfoList = new ArrayList<LoginInfo>();
        String listStr = Utils.getStringKeyForValue(mActivity, "yx_info");
        Log.i("yx","getOldVersionAccount--"+!TextUtils.isEmpty(listStr));
        if(!TextUtils.isEmpty(listStr)){
            mLoginInfoList = Utils.getLoginInfo(mActivity, listStr);
            if(mLoginInfoList != null && mLoginInfoList.size() > 0){
                for(int i=0; i<mLoginInfoList.size(); i++){
                    Log.i("yx",mLoginInfoList.get(i).getU());
                    LoginInfoUtils.addLoginInfoToFile(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            // The legacy value is overwritten with null only after every entry has been copied
            // into the file.
            Utils.setSharePreferences(mActivity,"yx_info",null);
        }
    }

    private LoginInfo getHistoryAccount(){
        // The file's order is reversed in place before LoginInfoUtils picks the last-used entry,
        // and the dropdown then lists accounts in this reversed order.
        mList = LoginInfoUtils.getLoginInfoFromFile();
        Collections.reverse(mList);
        /***最后登陆的那一个用户****/
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext,mList);
    }


    @Override
    public void onClick(View view) {
        if(view == mLogin){
            /***login uname pwd type**/
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd =  mET_PassWord.getText().toString();
            // A password of exactly 32 characters is sent as type 2 and any other length as type
            // 1. For example, "abc123" gives type 1.
            int type = 1;
            if(psd.length()==32){
                type = 2;
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname",uname).addParams("pwd",psd).
                    addParams("type",""+type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    BaseInfo.gSessionObj = results;
                    /**** 登陆后做的操作****/
                    SPUtils.put(mActivity,"isautologin",yx_cb_auto_login.isChecked());
                    SPUtils.put(mActivity,"savepsd",yx_cb_remember_psd.isChecked());
                    LoginControl.getInstance().startFloatViewService(mActivity,uname,psd,yx_cb_remember_psd.isChecked(),"1");
                    LogReportUtils.getDefault().onLoginReport(results);
                }

                @Override
                protected void onError(int ret, String msg) {
                    // On failure the loading dialog closes and the server message is shown; the
                    // form keeps its contents for a retry.
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(getContext(),msg);
                }
            });

        }else if(view == mIV_DeleteAccount){
            // Clears the password as well as the account, but hides only the account clear icon.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        }else if(view == mIV_AccountMore){
            clickLoginMore();
        }else if(view == mIV_DeletePassWord){
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        }else if(view == yx_login_forget_password){
            // A new dialog instance is shown on each tap, tagged "ForgetPsdDialog" in the
            // activity's fragment manager.
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(),"ForgetPsdDialog");

        }
    }

    /**
     * when you click the button "mIV_AccountMore",showing the list that is the list of login
     */
    protected void clickLoginMore() {
        // Does nothing while history is empty or not yet loaded, for example before the getuuid
        // response arrives.
        if (mList != null && mList.size()>=1) {
            if (pop == null) {
                // The adapter and ListView are built once and reused by every later PopupWindow.
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);
                    // Empty header and footer views make the list draw dividers above the first
                    // row and below the last.
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));

                    mListView.setAdapter(mAdapter);
                }

                Log.i("yx","pop == null");
                // The popup matches the account row's width and is 3.5 times its height. For
                // example, a 120 px row gives a 420 px popup.
                pop = new PopupWindow(mListView, mLayout.getWidth(), (int)(mLayout.getHeight()*3.5));
                pop.setOutsideTouchable(true);

                pop.setFocusable(true);
                pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pop.showAsDropDown(mLayout);
            } else {
                // Once built, tapping the arrow toggles this same window until closePopWindow
                // drops it.
                if (pop.isShowing()) {
                    Log.i("yx","isShow");
                    pop.dismiss();
                } else {
                    Log.i("yx","!isShow");
                    pop.showAsDropDown(mLayout);
                }
            }
        }

    }

    /**
     * Reads the outer mList on every call, so a list reassigned by initsetAccount takes effect at
     * the next notifyDataSetChanged.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Querying the count closes the popup once history becomes empty, for example after
            // the last account is deleted.
            if (mList.size()==0) {
                if (pop!=null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up through getItem; getView reads mList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Name and password are captured at each bind, so this row's listeners act on the
            // account the row showed when it was bound.
            final String name =  mList.get(position).getU();
            final String password =  mList.get(position).getP();
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(Utils.addRInfo("layout","yx_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
                holder.image = convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
                holder.iv_del_account = convertView.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                // The row and its three children take the position as their view id, replacing the
                // layout ids. Later binds reach the children through the holder, not by id.
                convertView.setId(position);
                holder.setId(position);
                Log.i("yx","name : " + name);
                holder.accountTextView.setText(mList.get(position).getU());
                // The tick marks the row whose account equals the current account text exactly,
                // without trimming.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.accountTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        // On channels 1 and 3 the chosen account is deleted from the file and
                        // added again, then history is reloaded so mList reflects the new order
                        // before the refresh.
                        if (isOfficeWeb()) {
                            LoginInfoUtils.delAccountFromFile(name);
                            LoginInfoUtils.addLoginInfoToFile(getContext(), name, password, true);
                            initsetAccount();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

                // Deletion is offered only on channels 1 and 3, whose history lives in the local
                // file.
                if (!isOfficeWeb()) {
                    holder.iv_del_account.setVisibility(View.GONE);
                } else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }
                holder.iv_del_account.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes the account from the file and reloads mList. On other channels
                        // the list is left as it is, and at most the fields are cleared.
                        if (isOfficeWeb()) {
                            LoginInfoUtils.delAccountFromFile(name);
                            initsetAccount();
                        }
                        // This comparison trims the typed account, so "alice " still matches a
                        // deleted "alice".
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

        class Holder{
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;

            void setId(int position){
                accountTextView.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }

    }

    /**
     * Channel 1 or 3 selects file-based history. BaseInfo.gChannelId must be non-null before any
     * call, or equals throws a NullPointerException.
     */
    private boolean isOfficeWeb(){
        return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3");
    }
}
