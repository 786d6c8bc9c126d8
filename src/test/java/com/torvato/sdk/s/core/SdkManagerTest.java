package com.torvato.sdk.s.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.s.app.exit.ExitDialogForSecond;
import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.torvato.sdk.s.core.data.SdkPrefs;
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

/** The S SDK's jobs as PlatformManager drives SdkManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {
    private SdkServer server;
    private Activity activity;
    private SdkManager manager;
    private final List<String> results = new ArrayList<String>();

    private final SdkResultCallback callback = new SdkResultCallback() {
        public void onSuccess(Bundle bundle) {
            results.add("success " + bundle.getString("token", "") + bundle.getString("order_no_m", ""));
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
        SdkPrefs.setInitGameData(activity, "{\"pay_url\":\"http://s.gamesdk.example/pay/s_pay.php\"}");
        manager = new SdkManager(activity);
        manager.init(activity, "game-key", new ResultCallback() {
            public void onSuccess() {
                results.add("init");
            }

            public void onFail(String msg) {
                results.add("init fail " + msg);
            }
        });
        assertEquals("init", results.remove(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private void waitResult() throws Exception {
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        }));
    }

    /** Stores a logged-in account as an earlier login would have. */
    private SCalls.Account loggedIn() {
        SCalls.Account account = server.s.addAccount("player1", "玩家一", "pw1");
        account.token = "t-1";
        SdkPrefs.setUserName(activity, "player1");
        SdkPrefs.setUserVname(activity, "玩家一");
        SdkPrefs.setUserToken(activity, "t-1");
        SdkPrefs.setLoginValid(activity, true);
        return account;
    }

    @Test
    public void loginWithoutStoredAccountOpensSwitchDialogAndLogsIn() throws Exception {
        server.s.addAccount("player2", "", "secret");
        manager.userLogin(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSwitchDialog);
        // no stored account: the switch view hands over to the account form
        assertEquals(View.VISIBLE, view(dialog, "login_main_form").getVisibility());
        loginOnForm("player2", "secret");
        waitResult();
        assertTrue(results.get(0).startsWith("success "));
        assertEquals(results.get(0), "success " + SdkPrefs.getUserToken(activity));
        assertTrue(!dialog.isShowing());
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
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return view(dialog, "login_main_enter").isEnabled();
            }
        }));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchViewLogsInStoredAccountByPasswordThenBySignedPassword() throws Exception {
        SCalls.Account account = server.s.addAccount("player3", "玩家三", "pw3");
        manager.userLogin(activity, callback);
        loginOnForm("player3", "pw3");
        waitResult();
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
        assertEquals("玩家三", server.received("s_login").get(1).param("user_name"));
        assertEquals(account.sign(), server.received("s_token_login").get(0).param("token"));
    }

    @Test
    public void storedAccountAutoLogsInAfterCountdown() throws Exception {
        loggedIn();
        manager.userLogin(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoLoginDialog);
        assertEquals("玩家一", ((TextView) view(dialog, "auto_login_account")).getText().toString());
        Looping.run(1500);
        assertTrue(results.isEmpty());
        waitResult();
        assertEquals(1, server.received("s_token_login").size());
        assertEquals("success " + SdkPrefs.getUserToken(activity), results.get(0));
    }

    @Test
    public void autoLoginSwitchButtonOpensSwitchDialog() throws Exception {
        loggedIn();
        manager.userLogin(activity, callback);
        view(ShadowDialog.getLatestDialog(), "auto_login_switch").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSwitchDialog);
        assertEquals("玩家一", ((EditText) view(dialog, "login_home_second_loginphnumber")).getText().toString());
        Looping.run(4000);
        assertTrue(server.received("s_token_login").isEmpty());
        assertTrue(results.isEmpty());
    }

    private PayWebDialog pay() throws Exception {
        PayInfo info = new PayInfo();
        info.setMoney("6");
        info.setOrderNo("game-1");
        manager.userPay(activity, info, callback);
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PayWebDialog;
            }
        }));
        return (PayWebDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void payOpensWebPayOnOrderUrlAndReportsOrderNumber() throws Exception {
        loggedIn();
        PayWebDialog dialog = pay();
        assertEquals("6", server.received("s_order").get(0).param("money"));
        String no = server.s.orders.keySet().iterator().next();
        WebView web = (WebView) view(dialog, "content");
        assertEquals("http://s.gamesdk.example/pay/s_pay.php?no=" + no, shadowOf(web).getLastLoadedUrl());
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).paySuccess();
        waitResult();
        assertEquals("success " + no, results.get(0));
    }

    @Test
    public void closingWebPayCancels() throws Exception {
        loggedIn();
        PayWebDialog dialog = pay();
        WebView web = (WebView) view(dialog, "content");
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).payClose();
        waitResult();
        assertTrue(results.get(0).startsWith("cancel "));
    }

    @Test
    public void exitDialogWithStoredExitData() throws Exception {
        SdkPrefs.setExitGameData(activity, "[{\"app_name\":\"另一款游戏\",\"download_url\":\"http://s.gamesdk.example/game.html\"}]");
        manager.userExit(activity, callback);
        Looping.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialogForSecond);
        view(dialog, "exit_second_exit").performClick();
        assertEquals("success ", results.remove(0));
        manager.userExit(activity, callback);
        Looping.run(100);
        view(ShadowDialog.getLatestDialog(), "exit_second_close").performClick();
        Looping.run(100);
        assertTrue(results.get(0).startsWith("cancel "));
    }

    @Test
    public void floatShownOnResumeWhenLoggedInHiddenOnPauseAndDuringPay() throws Exception {
        manager.onResume();
        assertEquals(null, activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("torvato_float_button", "id", activity.getPackageName())));
        loggedIn();
        manager.onResume();
        View button = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("torvato_float_button", "id", activity.getPackageName()));
        assertEquals(View.VISIBLE, button.getVisibility());
        manager.onPause();
        assertEquals(View.GONE, button.getVisibility());
        manager.onResume();
        assertEquals(View.VISIBLE, button.getVisibility());
        pay();
        assertEquals(View.GONE, button.getVisibility());
        manager.onResume();
        assertEquals(View.GONE, button.getVisibility());
    }
}
