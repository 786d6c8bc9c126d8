/*
 * Lists the signed-in user's gift packs and lets the user claim one. initView builds an adapter
 * whose rows show each pack's name, content, remaining count, deadline and icon, plus a claim
 * button that reflects the pack's state; initData then fetches the list and hands it to the
 * adapter. Tapping a row opens GiftContentDialog for that pack. Tapping the claim button runs
 * getGiftCode, which on success reloads the list, posts the pack on the EventBus and shows the
 * returned code in GetGiftCodeDialog.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftCodeJBean;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import de.greenrobot.event.EventBus;

public class GiftBagFragment extends Fragment {

    /**
     * The host activity, set in onAttach. It is used for the adapter and toasts, and is cast back
     * to Activity for the progress dialog in initData.
     */
    private Context mContext;
    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls reuse it instead
     * of inflating again.
     */
    private View mConvertView;

    private ListView yx_lv_gift_bag;
    private CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mConvertView == null) {
            // Inflated with a null parent because the fragment manager attaches the returned view
            // itself; the layout id is looked up by name through Utils.addRInfo.
            mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_gift_bag"), null);
        }

        // A reused root can still be attached to the container from an earlier view creation, and
        // a view can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        // Runs on every onCreateView, so each time a new adapter is built and the list is fetched
        // again with a progress dialog.
        initView();

        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    private void initView() {

        yx_lv_gift_bag = mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_gift_bag"));
        if (yx_lv_gift_bag != null) {
            yx_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
            yx_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas t, int position, View convertView) {

                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), t.getName());

                holder.setText(Utils.addRInfo("id", "yx_main_text_content"), t.getContent());

                holder.setText(Utils.addRInfo("id", "yx_tv_gift_surplus"), "剩余量:" + t.getNum());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_deadline"), "截止日期:" + t.getE_date());
                holder.setImageUrl(Utils.addRInfo("id", "yx_gift_gameicon"), t.getImg());
                // had == 1 takes precedence over the count. For example, had = 1 with num = "5"
                // still gives a disabled claimed button, while had = 0 with num = "0" gives a
                // disabled used-up button.
                if (t.getHad() == 1) {
                    holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "已领取");
                    holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
                } else {
                    // The count is compared as text, so only the exact string "0" counts as used
                    // up.
                    if (t.getNum().equals("0")) {
                        holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "已领完");
                        holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
                    } else {
                        holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "领取");
                        holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), true);

                    }
                }

                // Set on every bind because rows are recycled; the listener captures this bind's
                // pack t, so a click claims the pack the row currently shows.
                holder.setOnClickListener(Utils.addRInfo("id", "yx_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGiftCode(t);
                    }
                });
            }
        };

        yx_lv_gift_bag.setAdapter(commonAdapter);
        yx_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GiftDatas giftDatas = (GiftDatas) adapterView.getAdapter().getItem(position);
                GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                giftContentDialog.show(getFragmentManager(), "GiftContentDialog");
            }
        });
        initData(true);
    }

    /**
     * Sends action get_gamecode with the session user name and id, the SDK user's token, the
     * pack's hd value and the device parameters, with a progress dialog on the activity. The
     * response is parsed as GiftCodeJBean, and errors are shown as a toast with the server
     * message.
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("get_gamecode").addParams("username", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, getActivity()).addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(GiftCodeJBean t) {
                // The list is refreshed without a progress dialog so that only the code dialog
                // shows; the claimed pack is then posted on the EventBus for other subscribers.
                // Once the page is closed there is nothing to refresh and nowhere to show the code,
                // which the server keeps for 我的礼包码.
                if (!isAdded()) {
                    return;
                }
                initData(false);
                Log.i("giftDatas", t.getCode());
                EventBus.getDefault().post(giftDatas);
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(t.getCode());
                getGiftCodeDialog.show(getFragmentManager(), "GetGiftCodeDialog");
            }
        });
    }

    /**
     * Fetches the pack list with action gamecode and passes the response's data list to the
     * adapter. showProgress is true for the first load from initView and false for the reload
     * after a claim. The user name goes in param uname here but in username in getGiftCode.
     */
    private void initData(boolean showProgress) {
        SDKHttpUtils.getInstance().postDATAS_URL().addDo("gamecode").addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(showProgress, (Activity) mContext).addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onNext(GiftFragmentJBean t) {
                commonAdapter.setDatas(t.getData());
            }
        });
    }
}
