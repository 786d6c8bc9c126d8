package com.yx.gamesdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.veltevio.host.Screens;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.floatView.FloatView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
        // SDK is a single instance across tests, so a previous test's user is cleared first.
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
        // Every test starts only after init code 1 has reached the game.
        await("init 1");
        // ConnectSDK ignores a login or pay within 500 ms of the one before
        Looping.run(550);
    }

    @After
    public void stop() {
        // The float view is a single instance, so it is destroyed each time to keep the next test
        // from starting with it.
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    protected void await(final String result) throws Exception {
        // The timeout is 10 s. On failure the message lists every result received.
        assertTrue("waiting for " + result + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return results.contains(result);
            }
        }));
    }

    /** Runs the main looper until the dialog fragment with this tag is showing. */
    protected View dialog(String tag) throws Exception {
        return Screens.dialog(activity, tag, 5000);
    }

    protected boolean shown(String tag) {
        return Screens.shown(activity, tag);
    }

    protected <V extends View> V find(View root, String id) {
        // The cast is unchecked, so a wrong view type fails at the caller. An unknown id gives
        // null.
        return (V) root.findViewById(Screens.id(activity, id));
    }

    protected void click(View root, String id) {
        find(root, id).performClick();
        // The 100 ms lets work posted by the click run before the next step.
        Looping.run(100);
    }

    /**
     * No looper run is needed, because the next click reads the text directly.
     */
    protected void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** Runs the main looper until the toast shows, and tells whether it did. */
    protected boolean toast(final String text) throws Exception {
        return Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared. The same text left from an earlier step
                // passes at once.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in through the login dialog that API.login opens, with an account registered first. */
    protected void login(String uname, String pwd) throws Exception {
        // A raw registration does not go through the SDK, so the 500 ms guard does not apply.
        Screens.post("do=reg&uname=" + uname + "&pwd=" + pwd);
        API.getInstance().login(activity);
        Screens.loginScreen(activity, uname, pwd);
        await("login " + uname);
        // The 550 ms keeps the test's next login or pay from falling inside the guard.
        Looping.run(550);
    }
}
