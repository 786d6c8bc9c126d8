package com.yx.gamesdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.utils.Constants;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Shared setup of the yx screen tests: the server stand-in, an Activity with the SDK initialised
 * as ConnectSDK does it, the results the game receives, and finding and tapping views by id name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YxScreenTest {

    protected SdkServer server;
    protected ActivityController<Activity> controller;
    protected Activity activity;
    /** What reaches the game: "init 1", "login uname", "logout 8", "pay 11", "exit true". */
    protected final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void initSdk() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        SDK.getInstance().setUserNull();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        API.getInstance().initSDK(activity, new SDKCallBack() {
            public void onInitResult(int code) { results.add("init " + code); }
            public void onExitResult(boolean exit) { results.add("exit " + exit); }
            public void onLoginResult(SDKUser user) { results.add("login " + user.getUsername()); }
            public void onLogoutResult(int code) { results.add("logout " + code); }
            public void onPayResult(int code) { results.add("pay " + code); }
        });
        await("init 1");
        // ConnectSDK ignores a login or pay within 500 ms of the one before
        Looping.run(550);
    }

    @After
    public void stop() {
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    protected void await(final String result) throws Exception {
        assertTrue("waiting for " + result + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return results.contains(result);
            }
        }));
    }

    /** Runs the main looper until the dialog fragment with this tag is showing. */
    protected View dialog(final String tag) throws Exception {
        assertTrue(tag + " not shown", Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return shown(tag);
            }
        }));
        return fragment(activity.getFragmentManager(), tag).getView();
    }

    protected boolean shown(String tag) {
        DialogFragment fragment = (DialogFragment) fragment(activity.getFragmentManager(), tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    /** The fragment with this tag, also among the dialogs' child fragments. */
    private Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (int i = manager.getFragments().size() - 1; found == null && i >= 0; i--) {
            found = fragment(manager.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    protected <V extends View> V find(View root, String id) {
        return (V) root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected void click(View root, String id) {
        find(root, id).performClick();
        Looping.run(100);
    }

    protected void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** Runs the main looper until the toast shows, and tells whether it did. */
    protected boolean toast(final String text) throws Exception {
        return Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A raw call to the server stand-in, as the SDK's own requests reach it. */
    protected String post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.sdk.example/sdk/index.php").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Logs in through the login dialog that API.login opens, with an account registered first. */
    protected void login(String uname, String pwd) throws Exception {
        post("do=reg&uname=" + uname + "&pwd=" + pwd);
        API.getInstance().login(activity);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        type(login, "yx_account_login_account", uname);
        type(login, "yx_account_login_password", pwd);
        click(login, "yx_btn_login_account");
        await("login " + uname);
        Looping.run(550);
    }
}
