/*
 * Brief "logging in" dialog that gives the user about two seconds to switch accounts before login
 * goes ahead. initView reads an optional "name" argument for the greeting and starts a one-second
 * Timer whose ticks are passed to mHandler. When the countdown in duration runs out,
 * setDialogdismiss closes the dialog and calls timeOutLogin. Pressing the switch button instead
 * stops the timer, stores false under "isautologin" and calls swiAccount.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yx.gamesdk.dialog.callback.SwiAccountCallBack;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener{
    private Button yx_btn_swi_account;
    private TextView yx_tv_loading_text;
    private SwiAccountCallBack callBack;
    private String name;
    /**
     * Countdown in milliseconds, reduced by 1000 on each tick; mHandler shows how the starting
     * value of 2000 maps to the timeout.
     */
    private long duration = 2000;
    private Timer mTimer;
    private TimerTask mTask;

    public void setSwiAccountCallBack(SwiAccountCallBack callBack){
        this.callBack = callBack;
    }
    /**
     * Bound to the Looper of the thread that created the dialog, so Timer ticks from the
     * background thread arrive here as messages before any UI work is done. Trace: the ticks at 0
     * ms and 1000 ms leave 1000 and then 0; the tick at 2000 ms gives -1000, which is below zero
     * and starts the dismissal.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            duration = duration - 1000L;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                setDialogdismiss();
            }
        }
    };
    /**
     * The timer is stopped before dismissing, so later ticks do not call this again. Exceptions,
     * for example from getDialog() when no dialog is attached, are caught and printed.
     */
    private void setDialogdismiss(){
        try {
            stopTimer();
            if (getDialog().isShowing()) {
                dismiss();
            }
            if(callBack!=null){
                callBack.timeOutLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getLayoutId() {
        return "yx_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            name=bundle.getString("name");
        }
        yx_btn_swi_account = view.findViewById(Utils.addRInfo("id","yx_btn_swi_account"));
        yx_btn_swi_account.setVisibility(View.VISIBLE);
        yx_btn_swi_account.setOnClickListener(this);
        yx_tv_loading_text=view.findViewById(Utils.addRInfo("id","yx_tv_loading_text"));
        // The greeting includes the name only when the "name" argument was present and non-empty.
        if(!TextUtils.isEmpty(name)){
            yx_tv_loading_text.setText("亲爱的"+name+"，登陆中");
        }else{
            yx_tv_loading_text.setText("登陆中");
        }
        startTimer();
    }

    @Override
    public void onClick(View v) {
        // Only the switch button is registered, so any click here means a switch. The countdown is
        // halted first, and auto-login is turned off before the callback runs.
        stopTimer();
        SPUtils.put(getActivity(), "isautologin", false);
        callBack.swiAccount();
        dismiss();
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * 启动定时器
     */
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick fires at once, then every 1000 ms on the Timer's own thread.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 关闭定时器
     */
    private void stopTimer() {
        // Clears both references, so a repeated call does nothing and startTimer can create fresh
        // ones.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Landscape screens get half the width and portrait screens 80%, both at full
                // screen height; for example, a 1920x1080 landscape screen gives a window 960
                // pixels wide.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.5), dmDisplayMetrics.heightPixels);
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), dmDisplayMetrics.heightPixels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
