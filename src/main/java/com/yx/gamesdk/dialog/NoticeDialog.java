/*
 * Shows a notice dialog with two tabs, held as child fragments in one container: a web view with
 * the newest notice, and a list of all notices marked read or unread. The dialog's initData
 * fetches the notice list and feeds both tabs. It loads the first entry's URL into the web view
 * that the new-message fragment handed over, and gives the whole list to the adapter the list
 * fragment created. The radio group swaps which child is shown. Tapping a list entry opens it in
 * CommonWebActivity and reports it as read; on success it clears the red point through EventBus
 * and fetches the list again.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup yx_rg_notice;
    private RadioButton yx_rb_new_notice, yx_rb_select_history;
    private ImageView yx_iv_close_dia;
    /**
     * Set by NoticeListFragment whenever its view is built; initData and onResume both work on
     * whichever adapter is current.
     */
    private CommonAdapter commonAdapter;
    /**
     * Not looked up in this class's own layout; NewMessageFragment assigns its WebView here so
     * that initData can load the first notice into it.
     */
    private WebView yx_wv_notice;
    private TextView yx_tv_top_title;
    private NoticeListFragment noticeListFragment;
    private NewMessageFragment newMessageFragment;
    private Fragment currentFragment;
    /**
     * URL of the first notice from the latest fetch; NewWebViewClient uses it to decide which
     * links stay inside the notice web view.
     */
    private String noticeUrl;

    @Override
    public String getLayoutId() {
        return "yx_dialog_notice";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The child fragments are added or looked up before the base class's onCreate runs.
        initFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After a restore, the child fragment manager already holds both fragments, so they are
        // found again by the same tags used below instead of being added a second time.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();

            // Both children go into the same container and stay visible together until
            // onCheckedChanged hides one; the initial check in initView does that.
            transaction.add(Utils.addRInfo("id", "yx_fl_notice"), newMessageFragment, "newMessageFragment");
            transaction.add(Utils.addRInfo("id", "yx_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        transaction.commit();
        // Starts the first notice fetch as soon as the children are set up; NoticeListFragment
        // fetches again once its adapter exists.
        initData();
    }

    @SuppressLint("ValidFragment")
    public static class NoticeListFragment extends Fragment {

        private View mConvertView;
        /**
         * Values of the read flag; a flag other than 0 or 1 matches neither branch in convert, so
         * that row's text color is not set there.
         */
        private final int READ = 1;
        private final int NOREAD = 0;

        private ListView listView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated view is kept for the fragment's lifetime and reused when its view is
            // built again; it is first detached from any old parent because a view can belong to
            // only one parent.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;
        }

        private void initView() {
            // The list works on the enclosing dialog's fields, so this fragment is only usable as
            // a child of NoticeDialog.
            final NoticeDialog dialog = (NoticeDialog) getParentFragment();
            listView = mConvertView.findViewById(Utils.addRInfo("id", "listView"));
            if (listView != null) {
                listView.setBackgroundColor(Color.WHITE);
                listView.setCacheColorHint(Color.WHITE);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }
            // Each view creation replaces the dialog's adapter with a new, empty one, which the
            // initData call below refills.
            dialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(dialog.mContext, Utils.addRInfo("layout", "yx_item_notice")) {
                @Override
                public void convert(com.yx.gamesdk.adapter.ViewHolder holder, NoticeBean.DataBean t, int position, View convertView) {
                    holder.setText(Utils.addRInfo("id", "yx_tv_time"), t.getTdate());
                    holder.setText(Utils.addRInfo("id", "yx_tv_title"), t.getTitle());
                    // Unread rows are drawn in opaque orange, read rows in opaque grey.
                    if (t.getRead() == NOREAD) {
                        Log.i("yx", "第" + position + "条消息未读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), 0xFFFF9A17);
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), 0xFFFF9A17);
                    } else if (t.getRead() == READ) {
                        Log.i("yx", "第" + position + "条消息已读");
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), 0xFF616161);
                        holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), 0xFF616161);
                    }
                }
            };
            listView.setAdapter(dialog.commonAdapter);
            dialog.initData();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    // The notice opens in CommonWebActivity right away, and the read report below
                    // is sent without waiting on it.
                    dialog.mContext.startActivity(new Intent(dialog.mContext, CommonWebActivity.class).putExtra("url", dataBean.getURL
                            ()));
                    //上报已读消息
                    SDKHttpUtils.getInstance()
                            .postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname", BaseInfo.gSessionObj.getUname())
                            .addParams("notice_id", dataBean.getNotice_id())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                // A failed report is ignored, so the entry keeps its unread color
                                // until a later report succeeds.
                                @Override
                                protected void onError(int ret, String msg) {

                                }

                                @Override
                                protected void onNext(BaseData t) {
                                    Log.i("yx", "已读消息上报成功 : " + dataBean.getNotice_id());
                                    // The RedPointShowEvent with "0" goes to EventBus subscribers
                                    // after each successful report.
                                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                                    dialog.initData();
                                    // initData is asynchronous, so this redraw uses the current
                                    // rows; the rows with updated read flags arrive later through
                                    // setDatas.
                                    if (dialog.commonAdapter != null) {
                                        dialog.commonAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        }
    }

    @SuppressLint("ValidFragment")
    public static class NewMessageFragment extends Fragment {
        private View mConvertView;
        private WebView yx_wv_notice;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Same view reuse and detaching as in NoticeListFragment.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_newmessage"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView(mConvertView);
            return mConvertView;
        }

        @SuppressLint({"SetJavaScriptEnabled"})
        private void initView(View view) {
            yx_wv_notice = view.findViewById(Utils.addRInfo("id", "yx_wv_notice"));
            ((NoticeDialog) getParentFragment()).yx_wv_notice = yx_wv_notice;
            yx_wv_notice.getSettings().setJavaScriptEnabled(true);
            yx_wv_notice.getSettings().setSupportZoom(true); //支持缩放
            yx_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
            //设置缓存优先使用加载 加载网络
            yx_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //如果不设置WebViewClient，请求会跳转系统浏览器
            yx_wv_notice.setWebViewClient(new NewWebViewClient());
            //不显示内置缩放工具
            yx_wv_notice.getSettings().setBuiltInZoomControls(false);
            //扩大比例的缩放
            yx_wv_notice.getSettings().setUseWideViewPort(true);
            // Sets the starting zoom to 70 percent.
            yx_wv_notice.setInitialScale(70);
        }

        class NewWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose URL contains the current notice URL, such as the notice's own URL
                // with an added anchor, load in place; any other link opens in CommonWebActivity.
                if (url.contains(((NoticeDialog) getParentFragment()).noticeUrl)) {
                    view.loadUrl(url);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
                }
                // Returning true tells the WebView the link has been handled, so it does not load
                // the URL by itself.
                return true;
            }

        }
    }

    /**
     * Fetches notices of type 1 for the logged-in user.
     */
    private void initData() {
        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    // Errors are ignored, leaving the web view and list as they were.
                    @Override
                    protected void onError(int ret, String msg) {

                    }

                    @Override
                    protected void onNext(NoticeBean t) {
                        // With, say, three notices returned, the first one's URL becomes noticeUrl
                        // and is shown in the new-message tab, and all three go to the list; with
                        // none, the web view and noticeUrl keep their previous state while the
                        // list receives the empty list.
                        if (t.getData().size() > 0) {
                            noticeUrl = t.getData().get(0).getURL();
                            yx_wv_notice.loadUrl(t.getData().get(0).getURL());
                        }
                        commonAdapter.setDatas(t.getData());
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == yx_rb_new_notice.getId()) {
            transaction.hide(noticeListFragment);
            transaction.show(newMessageFragment);
            // commitAllowingStateLoss lets the switch run even after state has been saved, at the
            // cost that this change may not be restored.
            transaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
        } else if (checkedId == yx_rb_select_history.getId()) {
            transaction.hide(newMessageFragment);
            transaction.show(noticeListFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }
    }

    @Override
    public void initView(View view) {
        yx_rg_notice = view.findViewById(Utils.addRInfo("id", "yx_rg_notice"));
        yx_rb_new_notice = view.findViewById(Utils.addRInfo("id", "yx_rb_new_notice"));
        yx_rb_select_history = view.findViewById(Utils.addRInfo("id", "yx_rb_select_history"));
        // The listener is set before the first radio button is checked, so that check already runs
        // onCheckedChanged and hides the list fragment.
        yx_rg_notice.setOnCheckedChangeListener(this);
        yx_rb_new_notice.setChecked(true);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onClick(View view) {
        if (yx_iv_close_dia == view) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        // Redraws the list when the dialog comes back into view, for example after returning from
        // CommonWebActivity.
        super.onResume();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }
}
