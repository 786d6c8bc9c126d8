/*
 * Lists the gift codes the user has already claimed, and shows a code in GetGiftCodeDialog when
 * its row is tapped. initData posts a gamecode request with the session user, token and device
 * parameters. It keeps only entries whose had flag is 1 and hands them to the adapter built in
 * initView. The fragment stays registered on EventBus until onDestroy, and any GiftDatas event
 * posted there triggers the same fetch again.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;
import de.greenrobot.event.EventBus;

public class NumberCaseFrgment extends Fragment {
    /**
     * The host Activity stored in onAttach; initData casts it back to Activity for the progress
     * dialog setting, and the adapter and error toast use it as their context.
     */
    private Context mContext;
    private View mConvertView;
    private ListView yx_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again when the view is recreated, while unregistering happens only
        // once, in onDestroy, so a second registration is skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mConvertView == null) {
            mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    private void initView() {
        yx_lv_number_case = mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_number_case"));
        // A new adapter is created on every view creation and filled by the fetch that ends this
        // method.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext,
                Utils.addRInfo("layout", "yx_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas t, int position, View convertView) {
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), t.getName());
                holder.setText(Utils.addRInfo("id", "yx_tv_end_time"), t.getE_date());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_content"), t.getContent());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_code"), t.getCode());
            }
        };
        yx_lv_number_case.setAdapter(commonAdapter);
        yx_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                // GetGiftCodeDialog receives only the tapped entry's code.
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(getFragmentManager(), "GetGiftCodeDialog");
            }
        });
        initData();
    }

    /**
     * greenrobot EventBus delivers GiftDatas events to this method on the main thread; the event's
     * content is not used, it only triggers a refetch.
     */
    public void onEventMainThread(GiftDatas giftDatas) {
        initData();
    }

    private void initData() {
        SDKHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("from", "u8")
                .addParams("device_id", CommonUtils.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Errors surface as a short toast with the server's message.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean t) {
                        // Null or empty data only logs a message and leaves the adapter's current
                        // list in place.
                        if (t.getData() != null && t.getData().size() > 0) {
                            // Removing from the end keeps the indices still to be visited valid;
                            // with had flags 1, 0, 1 the middle entry is removed and two remain,
                            // and if none has had equal to 1 the adapter receives an empty list.
                            for (int i = t.getData().size() - 1; i >= 0; i--) {
                                if (t.getData().get(i).getHad() != 1) {
                                    t.getData().remove(i);
                                }
                            }
                            commonAdapter.setDatas(t.getData());
                        } else {
                            Log.i("yx", "giftbag no data");
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
