package org.egret.launcher.h5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.flplatform.core.NativeHandle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Egret engine's H5 launcher activity, which is not available here. It keeps the
 * part MainActivity relies on: the {@link NativeHandle} the game's requests go through, callJS
 * towards the game page, and the final exit. The game page itself is played by whoever sets
 * {@link #gameSide} and calls {@link #postNativeMessage}.
 */
public class BaseActivity extends Activity {

    /** The game page: receives what callJS hands over. */
    public interface GameSide {
        void onCallJS(String json);
    }

    public static GameSide gameSide;

    protected NativeHandle nativeHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeHandle = new NativeHandle((IUserSystem) this);
    }

    /**
     * What the game page's JS bridge does: posts request {@code what} to the native handler; a
     * JSON object payload is passed as a JSONObject, any other text as a String.
     */
    public void postNativeMessage(int what, String data) throws JSONException {
        Message message = nativeHandle.obtainMessage(what);
        if (data != null && data.trim().startsWith("{")) {
            message.obj = new JSONObject(data);
        } else {
            message.obj = data;
        }
        nativeHandle.sendMessage(message);
    }

    public void callJS(String js) {
        Log.i("egret", "callJS " + js);
        if (gameSide != null) {
            gameSide.onCallJS(js);
        }
    }

    public String getChannelName() {
        return "";
    }

    public void runRuntime() {
        Log.i("egret", "runRuntime");
    }

    public void onFinallyExitGame() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
