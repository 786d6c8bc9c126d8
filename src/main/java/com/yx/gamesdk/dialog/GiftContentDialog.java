/*
 * Shows one gift pack's details in a dialog: icon, name, remaining count, deadline, content and
 * usage text, with a close icon that dismisses it. getLayoutId names the layout by string, and
 * initView looks up each view by name and fills it from the pack stored in the fragment arguments.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.defineview.RoundCornerImageView;
import com.yx.gamesdk.net.image.ImageLoader;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.utils.Utils;

/**
 * The gift data is passed through the constructor and kept in the arguments, so a dialog rebuilt
 * by the system through the empty constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Reassigned from the arguments in initView, so it also holds the pack when the dialog was
     * rebuilt through the empty constructor.
     */
    private GiftDatas giftDatas;
    private RoundCornerImageView yx_gift_gameicon_detail;
    private TextView yx_tv_gift_name_detail;

    private TextView yx_tv_gift_surplus_detail;

    private TextView yx_tv_gift_deadline_detail;
    private TextView yx_btn_lookforgamecode;
    private TextView yx_tv_gift_content_detail;

    private TextView yx_tv_gift_getgift_detail;

    private ImageView yx_iv_close_dia;

    private TextView yx_tv_top_title;

    public GiftContentDialog() {
    }

    public GiftContentDialog(GiftDatas giftDatas) {
        this.giftDatas = giftDatas;
        Bundle bundle = new Bundle();
        // putSerializable takes a Serializable, so GiftDatas must implement it for this to
        // compile.
        bundle.putSerializable("gift", giftDatas);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // Read from the arguments rather than the field, because the field is unset when the
        // system rebuilds the dialog through the empty constructor.
        giftDatas = (GiftDatas) getArguments().getSerializable("gift");
        yx_gift_gameicon_detail = view.findViewById(Utils.addRInfo("id", "yx_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), yx_gift_gameicon_detail, true);
        yx_tv_gift_name_detail = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_name_detail"));
        yx_tv_gift_name_detail.setText(giftDatas.getName());

        yx_tv_gift_surplus_detail = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_surplus_detail"));
        // Unlike the list row, this shows the raw remaining count with no label prefix.
        yx_tv_gift_surplus_detail.setText(giftDatas.getNum());

        yx_tv_gift_deadline_detail = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_deadline_detail"));
        yx_tv_gift_deadline_detail.setText(giftDatas.getE_date());
        yx_btn_lookforgamecode = view.findViewById(Utils.addRInfo("id", "yx_btn_lookforgamecode"));

        yx_tv_gift_content_detail = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_content_detail"));
        yx_tv_gift_content_detail.setText(giftDatas.getContent());

        yx_tv_gift_getgift_detail = view.findViewById(Utils.addRInfo("id", "yx_tv_gift_getgift_detail"));
        yx_tv_gift_getgift_detail.setText(giftDatas.getUsage());

        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);

        yx_tv_top_title  = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));

    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, so no other view reaches this method.
        if (view == yx_iv_close_dia){
            dismiss();
        }
    }

}
