/*
 * Shows a title-less exit confirmation dialog with two buttons, sized when it starts to 80% of the
 * screen's shorter side. The confirm button calls the ExitListener, if one was given to the
 * constructor, and then dismisses. The other button opens a fixed web page through an ACTION_VIEW
 * intent and dismisses without calling the listener. The layout and button ids are resolved by
 * name through Utils.addRInfo.
 */
package com.yx.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.yx.gamesdk.utils.Utils;

public class ExitDiglogFragment extends DialogFragment {

    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    private ExitListener mExitListener;

    public interface ExitListener{
        void exitSuccess();
    }

    public ExitDiglogFragment() {
    }

    /**
     * The listener is kept only in this field. An instance recreated by the framework through the
     * no-argument constructor therefore has none, and its confirm button only dismisses.
     */
    @SuppressLint("ValidFragment")
    public  ExitDiglogFragment(ExitListener exitListener){
        this.mExitListener = exitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This must run before the content view is added, because window features cannot be
        // requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(Utils.addRInfo("layout","yx_exit_fragment" ), container);

        mBtnExitSure = view.findViewById(Utils.addRInfo("id", "yx_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mExitListener != null) mExitListener.exitSuccess();
                ExitDiglogFragment.this.dismiss();
            }
        });
        mBtnExitCancel = view.findViewById(Utils.addRInfo("id", "yx_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://m.playportal.example/wap/");
                intent.setData(content_url);
                startActivity(intent);
                ExitDiglogFragment.this.dismiss();
            }
        });

        return view;
    }

    /**
     * Sizing happens here because the dialog's window exists by now. The width is 80% of the
     * screen height in landscape and of the screen width in portrait, and the height wraps the
     * content. For example, a landscape height of 1080 px gives a width of 864 px.
     */
    @Override
    public void onStart() {
        super.onStart();


            final Dialog dialog = getDialog();
            if(dialog != null){
                final Window window = dialog.getWindow();
                /** 设置窗口背景为透明*/
                window.findViewById(android.R.id.content);
                // A transparent window background means only what the inflated layout draws is
                // visible, instead of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
                if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                    getDialog().getWindow().setLayout((int)(Utils.getScreenHeight(getActivity())*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }else{
                    getDialog().getWindow().setLayout((int)(Utils.getScreenWidth(getActivity())*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
    }


}
