/*
 * Drives SdkManager directly, with a callback that records success, fail and cancel as strings in
 * results. setUp puts init data with an empty "pay_url" into prefs before the manager is built. It
 * then expects "init" to be in results as soon as init returns, and removes it so each test starts
 * with an empty list. The tests cover a wrong password, a stored account logging in from the
 * switch view by password, by signed password or with neither, and a pay before any login.
 */
package com.torvato.sdk.s.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.s.core.prefs.SdkPrefs;
import com.veltevio.host.Looping;
import com.veltevio.host.SCalls;
import com.veltevio.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The S login screens' rules as PlatformManager drives SdkManager: wrong password, stored account by password or signed password; pay before a login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {
    private SdkServer server;
    private Activity activity;
    private SdkManager manager;
    private final List<String> results = new ArrayList<String>();

    private final SdkResultCallback callback = new SdkResultCallback() {
        public void onSuccess(Bundle bundle) {
            results.add("success " + bundle.getString("token"));
        }

        public void onFail(String msg) {
            results.add("fail " + msg);
        }

        public void onCancel(String msg) {
            results.add("cancel " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.payDialogShowing = false;
        SdkManager.switchDialogShowing = false;
        // The init data must be in prefs before the manager is built and init is called.
        SdkPrefs.setInitGameData(activity, "{\"pay_url\":\"\"}");
        manager = new SdkManager(activity);
        manager.init(activity, "game-key", new ResultCallback() {
            public void onSuccess() {
                results.add("init");
            }

            public void onFail(String msg) {
                results.add("init fail " + msg);
            }
        });
        // There is no wait here, so init's callback must already have run when init returned.
        assertEquals("init", results.remove(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * Returns once any result is recorded; the tests clear results first when they need a new one.
     */
    private void waitResult() throws Exception {
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        }));
    }

    private Dialog loginOnForm(String user, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "login_main_account")).setText(user);
        ((EditText) view(dialog, "login_main_password")).setText(password);
        view(dialog, "login_main_enter").performClick();
        return dialog;
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsDialog() throws Exception {
        server.s.addAccount("player4", "", "right");
        manager.userLogin(activity, callback);
        final Dialog dialog = loginOnForm("player4", "wrong");
        // The enter button becomes enabled again once the server has answered, which marks the end
        // of the failed attempt.
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return view(dialog, "login_main_enter").isEnabled();
            }
        }));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password calls no callback and leaves the dialog open for another try.
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchViewLogsInStoredAccountByPasswordThenBySignedPasswordAndWithNeitherAsksForIt() throws Exception {
        SCalls.Account account = server.s.addAccount("player3", "玩家三", "pw3");
        manager.userLogin(activity, callback);
        loginOnForm("player3", "pw3");
        waitResult();
        // The first round logs in with the password kept in prefs, the second with the signed
        // password once the stored password is cleared.
        for (int i = 0; i < 2; i++) {
            results.clear();
            manager.userSwitch(activity, callback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("玩家三", ((EditText) view(dialog, "login_home_second_loginphnumber")).getText().toString());
            view(dialog, "login_home_second_enterGame").performClick();
            waitResult();
            assertEquals("success " + SdkPrefs.getUserToken(activity), results.get(0));
            // without the password the account logs in with the signed password kept under its vname
            SdkPrefs.setUserPassword(activity, "");
        }
        // The first "s_login" came from the form; the second, from the switch view, sends the
        // vname as user_name.
        assertEquals("玩家三", server.received("s_login").get(1).param("user_name"));
        // Only the second round uses a token login, and it sends the account's signature.
        assertEquals(account.sign(), server.received("s_token_login").get(0).param("token"));

        // with neither, nothing is sent and the button comes back with the password tip
        SdkPrefs.setStringData(activity, "玩家三", "");
        manager.userSwitch(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "login_home_second_enterGame").performClick();
        assertTrue(view(dialog, "login_home_second_enterGame").isEnabled());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The count is still one, so the tap sent no token login.
        assertEquals(1, server.received("s_token_login").size());
    }

    @Test
    public void payBeforeALoginFailsOnceAndSendsNoOrder() throws Exception {
        manager.userPay(activity, new PayInfo(), callback);
        // The wait lets a second callback arrive, if there is one, so the check proves exactly one
        // fail.
        Looping.run(1000);
        assertEquals("[fail 请先登录]", results.toString());
        assertEquals(0, server.received("s_order").size());
    }
}
