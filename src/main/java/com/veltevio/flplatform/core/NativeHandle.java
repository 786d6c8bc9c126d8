/*
 * Routes numbered requests to the IUserSystem passed at construction, one method per message code.
 * Other code posts a Message whose what field picks the action and whose obj carries its argument.
 * handleMessage then runs that action on this handler's thread. Codes that match no case are
 * ignored.
 */
package com.veltevio.flplatform.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

public class NativeHandle extends Handler {
    private IUserSystem s_baseActivity;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one, such as the main thread.
     */
    public NativeHandle(IUserSystem activity){
        s_baseActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what){

            case 101:
                // The cast needs the IUserSystem to also be a Context, or this case throws
                // ClassCastException; a null obj throws NullPointerException here and in case 102.
                Toast.makeText((Context) this.s_baseActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;

            case 102:
                s_baseActivity.callJS(msg.obj.toString());
                break;

            case 103:
                s_baseActivity.restart();
                break;

            case 104:
                // Cases 104, 210, 220, 230 and 250 cast obj directly, so the sender must post a
                // String or a JSONObject exactly as each case expects.
                s_baseActivity.copyToClipBoard((String) msg.obj);
                break;

            case 105:
                s_baseActivity.getChannelName();
                break;

            case 180:
                s_baseActivity.onExitGameDialog();
                break;

            case 190:
                s_baseActivity.onFinallyExitGame();
                break;

            case 200:
                s_baseActivity.onGoLogin();
                break;

            case 201:
                s_baseActivity.onGoLogout();
                break;

            case 202:
                s_baseActivity.onGoSwitchUser();
                break;

            case 210:
                s_baseActivity.onGoPurchase((JSONObject) msg.obj);
                break;

            case 220:
                s_baseActivity.onShowTool((JSONObject) msg.obj);
                break;

            case 230:
                s_baseActivity.invokeLog((JSONObject) msg.obj);
                break;

            case 250:
                s_baseActivity.executeCommand((JSONObject) msg.obj);
                break;
            case 260:
                s_baseActivity.runRuntime();
                break;

            default:
                break;
        }
    }
}
