/*
 * User-center menu shown over the game. It displays the signed-in user name and sends each tapped
 * entry either to another dialog (account, gift bag, notice, customer service) or to a "not yet
 * open" toast. Showing it hides the FloatView, and dismissing it brings the FloatView back unless
 * the account dialog reported a logout, which is tracked in isLogOut. It listens on EventBus from
 * initView until onDestroyView and closes itself on an AccountUpgradeEvent. A hidden tap counter
 * on the user-account text shows the third-party user ID, or in debuggable builds with pay
 * parameters sends a simulated payment report.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.AccountUpgradeEvent;
import com.yx.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout yx_ll_top;  //  顶部和昵称 账户
    private ImageView yx_iv_personicon;   //  人头像
    private TextView yx_tv_account;    //  账户
    private TextView yx_tv_official_website;     //  官网
    private TextView yx_tv_gift_bag;           //   礼包
    private TextView yx_tv_forum;              //   论坛
    private TextView yx_tv_announcement;       //   公告
    private TextView yx_tv_customer_service;    //  客服

    /**
     * Set only by the AccountDialog logout callback; onDismiss reads it to keep the FloatView
     * hidden after a logout.
     */
    private boolean isLogOut = false;    //  是否登出
    private ImageView yx_iv_close_dia;

    private TextView yx_tv_user_account;    //  账号
    /**
     * Starts hidden; initRedPoint shows it when any notice is unread.
     */
    private ImageView yx_iv_red_dot; //  公告红点

    @Override
    public String getLayoutId() {
        return "yx_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Registering here pairs with unregistering in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        yx_ll_top = view.findViewById(Utils.addRInfo("id", "yx_ll_top"));
        yx_iv_personicon = view.findViewById(Utils.addRInfo("id", "yx_iv_personicon"));
        yx_tv_account = view.findViewById(Utils.addRInfo("id", "yx_tv_account"));
        yx_tv_account.setOnClickListener(this);

        yx_tv_official_website = view.findViewById(Utils.addRInfo("id", "yx_tv_official_website"));
        yx_tv_official_website.setOnClickListener(this);
        yx_tv_gift_bag = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_bag"));
        yx_tv_gift_bag.setOnClickListener(this);
        yx_tv_announcement = view.findViewById(Utils.addRInfo("id", "yx_tv_announcement"));
        yx_tv_announcement.setOnClickListener(this);
        yx_tv_forum = view.findViewById(Utils.addRInfo("id", "yx_tv_forum"));
        yx_tv_forum.setOnClickListener(this);

        yx_tv_user_account = view.findViewById(Utils.addRInfo("id", "yx_tv_user_account"));
        yx_tv_user_account.setOnClickListener(this);
        yx_tv_customer_service = view.findViewById(Utils.addRInfo("id", "yx_tv_customer_service"));
        yx_tv_customer_service.setOnClickListener(this);

        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_iv_red_dot = view.findViewById(Utils.addRInfo("id", "yx_iv_red_dot"));
        yx_iv_red_dot.setVisibility(View.GONE);
        // Shows the username of the current SDK user, the same value initRedPoint sends as
        // "uname".
        yx_tv_user_account.setText(SDK.getInstance().getSDKUser().getUsername());// 用户中心 显示账号
    }

    /**
     * 初始化红点
     */
    private void initRedPoint() {
        // Requests type "1" notices for the current user. The first entry with read == 0 shows the
        // dot and ends the scan; if every entry is read, the dot is hidden. Errors are ignored,
        // and the dot keeps its current state.
        SDKHttpUtils.getInstance().postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", SDK.getInstance().getSDKUser().getUsername())
                .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int ret, String msg) {
            }

            @Override
            protected void onNext(NoticeBean t) {
                for (int i = 0; i < t.getData().size(); i++) {
                    if (t.getData().get(i).getRead() == 0) {
                        yx_iv_red_dot.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                yx_iv_red_dot.setVisibility(View.GONE);
            }
        });

    }

    /**
     * cnt 快速点击 用户账号 的次数，cnt>=15 时显示账号或模拟支付上报
     * {@link #yx_tv_user_account}
     */
    private int cnt = 0;

    @Override
    public void onClick(View view) {
        // 账户
        if (view == yx_tv_account) {
            // The listener lets AccountDialog close this dialog on logout while setting isLogOut,
            // so onDismiss does not restore the FloatView.
            AccountDialog accountDialog = new AccountDialog(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;    // 是否登出
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "UserCenterDialog");
        }

        // 礼包
        else if (yx_tv_gift_bag == view) {
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "GiftBagDialog");
        }

        //用户账号
        else if (yx_tv_user_account == view) {
            // The threshold is checked before the count is updated. Each tap for which
            // isFastClick(1000) is true adds one to cnt, and a slow tap resets it to 0. Once cnt
            // holds 15, the next tap fires the action and resets cnt to 0, and that same tap may
            // then be counted again as 1.
            if (cnt >= 15) {
                // The simulated report runs only when pay parameters exist and the app is
                // debuggable; otherwise only the third-party user ID is shown.
                if (ConnectSDK.getInstance().getPayParams() == null || !isDebuggable()) {
                    ToastUtils.toastShow(mContext, "您的账号为：" + SDK.getInstance().getSDKUser().getThirdUserID());
                } else {
                    /**** 模拟支付后上报 ****/
                    LogReportUtils.getDefault().onPayReport(ConnectSDK.getInstance().getPayParams(), null, true);
                    ToastUtils.toastShow(mContext, "别点了，可以了");
                }
                cnt = 0;
            }
            if (IsFastClickUtils.isFastClick(1000)) {
                cnt++;
                Log.e("yx", "onclick to fast");
            } else {
                cnt = 0;
            }
        }

        //  公告
        if (view == yx_tv_announcement) {
            NoticeDialog noticeDialog = new NoticeDialog();
            noticeDialog.show(getFragmentManager(), "NoticeDialog");
        }
        if (view == yx_iv_close_dia) {
            dismiss();
        }
        if (view == yx_tv_official_website) {
            ToastUtils.toastShow(getActivity(), "暂未开放，敬请期待");
        }
        if (view == yx_tv_customer_service) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "ContactCustomerServicesDialog");
        }
        if (view == yx_tv_forum) {
            ToastUtils.toastShow(getActivity(), "暂未开放，敬请期待");
        }

    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the host app's flags; returns false when mContext is null.
     */
    private boolean isDebuggable() {
        return mContext != null
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Opens CommonWebActivity with the URL in the "url" extra, started from mContext.
     */
    private void startWeb(String title, String url) {
        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The floating view is hidden once the dialog is shown and brought back in onDismiss.
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a logout the floating view stays hidden.
        if (!isLogOut) {
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to these public onEvent methods according to their parameter type.
     */
    public void onEvent(RedPointShowEvent read) {
        if (read.getRead().equals("0")) {
        }
    }

    /**
     * An account upgrade closes the menu; onDismiss then restores the FloatView unless a logout
     * was recorded.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        dismiss();
    }
}
