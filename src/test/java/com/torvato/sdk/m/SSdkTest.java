package com.torvato.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.s.app.exit.ExitDialogForSecond;
import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.torvato.sdk.s.core.SdkManager;
import com.torvato.sdk.s.core.data.SdkPrefs;
import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.utils.Constants;
import com.yx.gather.SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The S SDK's jobs as the game reaches them: the M server hands login to the S SDK (type "new"). */
@RunWith(RobolectricTestRunner.class)
public class SSdkTest {
    private static final String KEY = "YOUR_APP_KEY";
    private SdkServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    private final IFoxMsdkCallback callback = new IFoxMsdkCallback() {
        public void onInitSuccess() { results.add("initSuccess"); }
        public void onInitFail(String msg) { results.add("initFail " + msg); }
        public void onLoginSuccess(Bundle bundle) { results.add("loginSuccess " + bundle.getString("token")); }
        public void onLoginFail(String msg) { results.add("loginFail " + msg); }
        public void onLogoutSuccess() { results.add("logoutSuccess"); }
        public void onLogoutFail(String msg) { results.add("logoutFail " + msg); }
        public void onPaySuccess(Bundle bundle) { results.add("paySuccess " + bundle.getString("order_no_m") + " " + bundle.getString("moid")); }
        public void onPayFail(String msg) { results.add("payFail " + msg); }
        public void onUserSwitchSuccess(Bundle bundle) { results.add("switchSuccess " + bundle.getString("token")); }
        public void onUserSwitchFail(String msg) { results.add("switchFail " + msg); }
        public void onExitGameSuccess() { results.add("exitSuccess"); }
        public void onExitGameFail() { results.add("exitFail"); }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        server.m.games.get(KEY).put("login_type", "new");
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        SDK.getInstance().setUserNull();
        SdkManager.payDialogShowing = false;
        SdkManager.switchDialogShowing = false;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        IFoxMsdk.getInstance().doInit(activity, KEY, callback);
        await("initSuccess");
    }

    @After
    public void tearDown() {
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void withoutStoredAccountTheSwitchDialogLogsIn() throws Exception {
        server.s.addAccount("s_player", "", "pw");
        Dialog dialog = yxLogin(AccountSwitchDialog.class);
        assertEquals(View.VISIBLE, view(dialog, "login_main_form").getVisibility());
        sLogin(dialog, "s_player", "pw");
        String token = awaitPrefix("loginSuccess ");
        assertEquals(SdkPrefs.getUserToken(activity), token);
    }

    @Test
    public void storedAccountLogsInWhenTheCountdownEnds() throws Exception {
        storedAccount();
        Dialog dialog = yxLogin(AutoLoginDialog.class);
        assertEquals("玩家一", ((TextView) view(dialog, "auto_login_account")).getText().toString());
        Looping.run(1500);
        assertTrue(server.received("s_token_login").isEmpty());
        String token = awaitPrefix("loginSuccess ");
        assertEquals(SdkPrefs.getUserToken(activity), token);
        assertEquals("t-1", server.received("s_token_login").get(0).param("token"));
    }

    @Test
    public void autoLoginSwitchButtonOpensTheSwitchDialogInstead() throws Exception {
        storedAccount();
        view(yxLogin(AutoLoginDialog.class), "auto_login_switch").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSwitchDialog);
        assertEquals("玩家一", ((TextView) view(dialog, "login_home_second_loginphnumber")).getText().toString());
        Looping.run(4000);
        assertTrue(server.received("s_token_login").isEmpty());
        assertEquals(0, count("loginSuccess "));
    }

    @Test
    public void payOpensWebPayOnTheOrderUrlAndSuccessOrCloseReachTheGame() throws Exception {
        loggedInS();
        WebView web = payDialog();
        String no = server.s.orders.keySet().iterator().next();
        assertEquals("6", server.s.orders.get(no).get("money"));
        assertEquals("http://s.gamesdk.example/pay/s_pay.php?no=" + no, shadowOf(web).getLastLoadedUrl());
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).paySuccess();
        await("paySuccess " + no + " o1");

        web = payDialog();
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).payClose();
        await("payFail pay_cancel");
    }

    @Test
    public void exitWithStoredExitDataGivesExitSuccessOrExitFail() throws Exception {
        loggedInS();
        SdkPrefs.setExitGameData(activity, "[{\"app_name\":\"另一款游戏\",\"category_name\":\"休闲\"}]");
        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialogForSecond);
        view(dialog, "exit_second_exit").performClick();
        await("exitSuccess");

        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        view(ShadowDialog.getLatestDialog(), "exit_second_close").performClick();
        await("exitFail");
    }

    @Test
    public void floatWindowShownOnResumeHiddenOnPauseAndWhilePaying() throws Exception {
        loggedInS();
        IFoxMsdk.getInstance().onResume();
        View button = activity.getWindow().getDecorView().findViewById(id("torvato_float_button"));
        assertEquals(View.VISIBLE, button.getVisibility());
        IFoxMsdk.getInstance().onPause();
        assertEquals(View.GONE, button.getVisibility());
        IFoxMsdk.getInstance().onResume();
        assertEquals(View.VISIBLE, button.getVisibility());
        payDialog();
        assertEquals(View.GONE, button.getVisibility());
        IFoxMsdk.getInstance().onResume();
        assertEquals(View.GONE, button.getVisibility());
    }

    // ---- helpers ----

    /** An S account logged in on an earlier run, as the S SDK keeps it. */
    private void storedAccount() {
        server.s.addAccount("s_player", "玩家一", "pw").token = "t-1";
        SdkPrefs.setUserName(activity, "s_player");
        SdkPrefs.setUserVname(activity, "玩家一");
        SdkPrefs.setUserToken(activity, "t-1");
    }

    private void loggedInS() throws Exception {
        server.s.addAccount("s_player", "", "pw");
        sLogin(yxLogin(AccountSwitchDialog.class), "s_player", "pw");
        awaitPrefix("loginSuccess ");
    }

    private void sLogin(Dialog dialog, String user, String password) {
        ((TextView) view(dialog, "login_main_account")).setText(user);
        ((TextView) view(dialog, "login_main_password")).setText(password);
        view(dialog, "login_main_enter").performClick();
    }

    private WebView payDialog() throws Exception {
        HashMap<String, String> pay = new HashMap<String, String>();
        pay.put("money", "6");
        pay.put("order_no", "o1");
        pay.put("order_name", "元宝");
        IFoxMsdk.getInstance().userPay(activity, pay);
        return (WebView) view(shown(PayWebDialog.class), "content");
    }

    /** The game's login: the yx login screen, then the M server hands over to the S SDK's dialog. */
    private Dialog yxLogin(Class<? extends Dialog> sDialog) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.sdk.example/sdk/index.php").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write("do=reg&uname=player1&pwd=pwplayer1".getBytes("UTF-8"));
        out.close();
        new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Looping.run(550);
        IFoxMsdk.getInstance().userLogin(activity);
        assertTrue(Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
                return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
            }
        }));
        Looping.run(100);
        View login = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog")).getView();
        login.findViewById(id("yx_tv_alreadyaccount")).performClick();
        ((TextView) login.findViewById(id("yx_account_login_account"))).setText("player1");
        ((TextView) login.findViewById(id("yx_account_login_password"))).setText("pwplayer1");
        login.findViewById(id("yx_btn_login_account")).performClick();
        return shown(sDialog);
    }

    private Dialog shown(final Class<? extends Dialog> type) throws Exception {
        assertTrue(type.getSimpleName() + " not shown", Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private int count(String prefix) {
        int n = 0;
        synchronized (results) {
            for (String result : results) {
                n += result.startsWith(prefix) ? 1 : 0;
            }
        }
        return n;
    }

    private void await(final String result) throws Exception {
        assertTrue("waiting for " + result + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return results.contains(result);
            }
        }));
    }

    /** Waits for a result starting with prefix and returns the rest of it. */
    private String awaitPrefix(final String prefix) throws Exception {
        assertTrue("waiting for " + prefix + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return count(prefix) > 0;
            }
        }));
        synchronized (results) {
            for (String result : results) {
                if (result.startsWith(prefix)) {
                    return result.substring(prefix.length());
                }
            }
        }
        return null;
    }
}
