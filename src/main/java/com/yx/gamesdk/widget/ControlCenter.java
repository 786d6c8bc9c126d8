/*
 * Process-wide singleton the game calls into: it reports login state, user ID and session token
 * from the SDK user, opens the pay dialog fragment, records the chosen screen orientation in
 * BaseInfo, hands login to LoginControl, and reads deeplink query parameters to schedule delayed
 * handler messages. The pay dialog is kept in a field, so repeated pay calls reuse one fragment
 * instance.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.API;
import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.BaseDialogFragment;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.SDK;

public class ControlCenter {
    private static final String TAG = "ControlCenter";

    private Activity mActivity;
    private BaseDialogFragment payDialog;

    private boolean isContinue = true;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private static ControlCenter instance;

    /**
     * Delay in milliseconds for the second deeplink message: 1800000 ms is 30 minutes.
     */
    private int showDeeplinkFloatTime = 1800000;

    /**
     * Created lazily on the first call; later calls return the same object, so its fields persist
     * for the process.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Returns false only when the SDK has no user; otherwise the user ID is turned into a string
     * and checked for emptiness.
     */
    public boolean isLogin(Context context) {
        if (SDK.getInstance().getSDKUser() == null) {
            return false;
        }
        String userId = "" + SDK.getInstance().getSDKUser().getUserID();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }

    /**
     * Reuses the single payDialog field, so every call acts on the same fragment instead of
     * stacking new ones.
     */
    public void pay(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        if (payDialog == null) {
            payDialog = new PayDialog();
        }
        final FragmentTransaction transaction = fm.beginTransaction();
        // A fragment that is not yet attached is added under the tag; one that is already attached
        // is only shown again. commitAllowingStateLoss avoids the exception a plain commit throws
        // after the activity has saved its state.
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            transaction.add(payDialog, "logindialog").commitAllowingStateLoss();
        } else {
            transaction.show(payDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Runs the same steps as pay on the same payDialog field, so either method can show the
     * fragment the other one added.
     */
    public void newPay(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        if (payDialog == null) {
            payDialog = new PayDialog();
        }
        final FragmentTransaction transaction = fm.beginTransaction();
        if (!payDialog.isAdded() && !payDialog.isVisible() && !payDialog.isRemoving()) {
            transaction.add(payDialog, "logindialog").commitAllowingStateLoss();
        } else {
            transaction.show(payDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Unknown values fall through the switch and keep the full-sensor default.
     */
    public void setScreenOrientation(int orientation) {
        int realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (orientation) {
            case API.SCREEN_ORIENTATION_PORTRAIT:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case API.SCREEN_ORIENTATION_LANDSCAPE:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case API.SCREEN_ORIENTATION_AUTO:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        // Only records the value; no activity is changed here.
        BaseInfo.screenOrientation = realOrientation;
    }

    public void autoLogin(Context context, String account, String password, boolean isInput, String channelId) {
		LoginControl.getInstance().startAutoLogin(context, account, password, isInput, channelId);
    }

    /**
     * Returns the SDK user's token when logged in, else null.
     */
    public String getSessionId(Context context) {
        if (isLogin(context)) {
            if (SDK.getInstance().getSDKUser() != null) {
                return SDK.getInstance().getSDKUser().getToken();
            }
        }
        return null;
    }

    /**
     * The SDK user is only the null check; the ID itself comes from BaseInfo.gSessionObj.
     */
    public String getUserID() {
        if (SDK.getInstance().getSDKUser() != null) {
            return "" + BaseInfo.gSessionObj.getUid();
        }
        return null;
    }

    public String getVersion() {
        return "1.0.2";
    }

    /**
     * After registration the same credentials are passed straight to autoLogin, so a new account
     * is logged in at once.
     */
    public void registerSuccess(Context context, String account, String password, boolean isInput, String channelId) {
        autoLogin(context, account, password, isInput, channelId);
    }

    public void setDeeplink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            Log.i("Deeplink", uri.toString() + ":" + uri.getHost());
            try {
                // A missing or non-numeric parameter makes Integer.valueOf throw, which the catch
                // below turns into a log line without scheduling anything.
                int os = Integer.valueOf(uri.getQueryParameter("os"));
                int type = Integer.valueOf(uri.getQueryParameter("type"));
                Log.i("Deeplink", "dispatchUri" + "os:" + os + "type:" + type);
                // For os=1 and type=1, message 0 is sent after one second and message 1 after
                // showDeeplinkFloatTime.
                if (os == 1 && type == 1) {
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates ControlCenter, so
     * getInstance must first run on a thread that has one.
     */
    private Handler popupHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

        }
    };

}
