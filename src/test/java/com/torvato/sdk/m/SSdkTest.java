/*
 * Covers the S SDK's jobs with the server's "login_type" set to "new", so every login passes the
 * yx login screen and then an S SDK dialog. setUp resets SdkManager's static dialog flags and the
 * SDK user, which outlive a test, and finishes init before each test. yxLogin returns the S dialog
 * once it is shown; sLogin fills in and submits its form, storedAccount makes prefs look like an
 * earlier login, and payDialog opens web pay and returns its WebView.
 */
package com.torvato.sdk.m;

import static com.veltevio.host.Screens.id;
import static com.veltevio.host.Screens.loginScreen;
import static com.veltevio.host.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.s.app.exit.ExitDialogForSecond;
import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.torvato.sdk.s.app.login.AutoLoginDialog;
import com.torvato.sdk.s.core.SdkManager;
import com.torvato.sdk.s.core.config.SdkConfig;
import com.torvato.sdk.s.core.prefs.SdkPrefs;
import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gather.SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** The S SDK's jobs as the game reaches them: the M server hands login to the S SDK (type "new"). */
@RunWith(RobolectricTestRunner.class)
public class SSdkTest {
    private static final String KEY = "YOUR_APP_KEY";
    private SdkServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    private final GameCallback game = new GameCallback();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        // Set before doInit in setUp so the handover to the S SDK is in place for every test.
        server.m.games.get(KEY).put("login_type", "new");
        SDK.getInstance().setUserNull();
        // Static fields keep their values between tests in the same JVM, so both flags are cleared
        // here.
        SdkManager.payDialogShowing = false;
        SdkManager.switchDialogShowing = false;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        IFoxMsdk.getInstance().doInit(activity, KEY, game);
        game.await("initSuccess");
    }

    @After
    public void tearDown() {
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void withoutStoredAccountTheSwitchDialogLogsIn() throws Exception {
        // With an empty vname and nothing stored in SdkPrefs, login opens AccountSwitchDialog with
        // its form showing.
        server.s.addAccount("s_player", "", "pw");
        Dialog dialog = yxLogin(AccountSwitchDialog.class);
        assertEquals(View.VISIBLE, view(dialog, "login_main_form").getVisibility());
        sLogin(dialog, "s_player", "pw");
        String token = game.awaitPrefix("loginSuccess ");
        // The token the game receives is the S token the SDK stored in its prefs.
        assertEquals(SdkPrefs.getUserToken(activity), token);
    }

    @Test
    public void storedAccountLogsInWhenTheCountdownEnds() throws Exception {
        storedAccount();
        Dialog dialog = yxLogin(AutoLoginDialog.class);
        assertEquals("玩家一", ((TextView) view(dialog, "auto_login_account")).getText().toString());
        // 1500 ms is still inside the countdown, so no token login has been sent yet.
        Looping.run(1500);
        assertTrue(server.received("s_token_login").isEmpty());
        String token = game.awaitPrefix("loginSuccess ");
        assertEquals(SdkPrefs.getUserToken(activity), token);
        // The automatic login sends the stored token "t-1".
        assertEquals("t-1", server.received("s_token_login").get(0).param("token"));
    }

    @Test
    public void autoLoginSwitchButtonOpensTheSwitchDialogInstead() throws Exception {
        storedAccount();
        view(yxLogin(AutoLoginDialog.class), "auto_login_switch").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountSwitchDialog);
        // The switch dialog shows the stored vname.
        assertEquals("玩家一", ((TextView) view(dialog, "login_home_second_loginphnumber")).getText().toString());
        // Waiting 4000 ms shows the countdown was stopped: no token login and no login success
        // follow.
        Looping.run(4000);
        assertTrue(server.received("s_token_login").isEmpty());
        assertEquals(0, game.count("loginSuccess "));
    }

    @Test
    public void payOpensWebPayOnTheOrderUrlAndSuccessOrCloseReachTheGame() throws Exception {
        loggedInS();
        WebView web = payDialog();
        String no = server.s.orders.keySet().iterator().next();
        assertEquals("6", server.s.orders.get(no).get("money"));
        // The web pay loads the S server's pay page for this order's number.
        assertEquals("http://s.gamesdk.example/pay/s_pay.php?no=" + no, shadowOf(web).getLastLoadedUrl());
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).paySuccess();
        // The JS bridge's paySuccess reports the S order number and the game's order_no "o1".
        game.await("paySuccess " + no + " o1");

        web = payDialog();
        ((PayWebDialog.PayJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils")).payClose();
        game.await("payFail pay_cancel");
    }

    @Test
    public void exitWithStoredExitDataGivesExitSuccessOrExitFail() throws Exception {
        loggedInS();
        // Stored games to show make doExitGame open ExitDialogForSecond.
        SdkPrefs.setExitGameData(activity, "[{\"app_name\":\"另一款游戏\",\"category_name\":\"休闲\"}]");
        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialogForSecond);
        view(dialog, "exit_second_exit").performClick();
        game.await("exitSuccess");

        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        view(ShadowDialog.getLatestDialog(), "exit_second_close").performClick();
        game.await("exitFail");

        // no games to show and no exit setting: the exit goes on without a dialog
        SdkPrefs.setExitGameData(activity, "");
        SdkConfig.exitConfig = null;
        IFoxMsdk.getInstance().doExitGame(activity);
        // exitSuccess was already recorded once above, so two means this exit succeeded too.
        assertTrue(Looping.until(5000, () -> game.count("exitSuccess") == 2));
    }

    @Test
    public void floatWindowShownOnResumeHiddenOnPauseAndWhilePaying() throws Exception {
        loggedInS();
        IFoxMsdk.getInstance().onResume();
        View button = activity.getWindow().getDecorView().findViewById(id(activity, "torvato_float_button"));
        assertEquals(View.VISIBLE, button.getVisibility());
        IFoxMsdk.getInstance().onPause();
        assertEquals(View.GONE, button.getVisibility());
        IFoxMsdk.getInstance().onResume();
        assertEquals(View.VISIBLE, button.getVisibility());
        payDialog();
        // Opening the pay dialog hides the float button, and onResume leaves it hidden while the
        // pay dialog is open.
        assertEquals(View.GONE, button.getVisibility());
        IFoxMsdk.getInstance().onResume();
        assertEquals(View.GONE, button.getVisibility());
    }

    // ---- helpers ----

    /** An S account logged in on an earlier run, as the S SDK keeps it. */
    private void storedAccount() {
        // The server account's token is set to the same "t-1" stored in prefs, so the token login
        // can match it.
        server.s.addAccount("s_player", "玩家一", "pw").token = "t-1";
        SdkPrefs.setUserName(activity, "s_player");
        SdkPrefs.setUserVname(activity, "玩家一");
        SdkPrefs.setUserToken(activity, "t-1");
    }

    private void loggedInS() throws Exception {
        server.s.addAccount("s_player", "", "pw");
        sLogin(yxLogin(AccountSwitchDialog.class), "s_player", "pw");
        game.awaitPrefix("loginSuccess ");
    }

    private void sLogin(Dialog dialog, String user, String password) {
        ((TextView) view(dialog, "login_main_account")).setText(user);
        ((TextView) view(dialog, "login_main_password")).setText(password);
        view(dialog, "login_main_enter").performClick();
    }

    /**
     * No role fields are sent, unlike IFoxMsdkTest's pay map; each call makes a new order and a
     * new dialog.
     */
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
        register("player1");
        IFoxMsdk.getInstance().userLogin(activity);
        loginScreen(activity, "player1", "pwplayer1");
        return shown(sDialog);
    }

    /**
     * Waits until the latest dialog is of the given type and showing, then returns it; the
     * assertion message names the missing type.
     */
    private Dialog shown(final Class<? extends Dialog> type) throws Exception {
        assertTrue(type.getSimpleName() + " not shown", Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks a view up by its id name through Screens.id, in the dialog rather than the activity.
     */
    private View view(Dialog dialog, String name) {
        return dialog.findViewById(id(activity, name));
    }
}
