/*
 * Runs the game's IFoxMsdk calls under Robolectric against a new SdkServer used as proxy, then
 * checks both the strings GameCallback recorded and the requests the server received. Most tests
 * first call init and then log in through the yx screens: an account is registered on the server
 * and the login screen is filled in. Entries put into server.m.games under KEY before init steer
 * the flow: "app_active" and "code_id" add the QQ group step, "login_type" "new" hands login to
 * the S SDK, and "pay_type" "new" opens web pay. tearDown closes the yx "logindialog" fragment and
 * the float view before destroying the activity.
 */
package com.torvato.sdk.m;

import static com.veltevio.host.Screens.dialog;
import static com.veltevio.host.Screens.id;
import static com.veltevio.host.Screens.loginScreen;
import static com.veltevio.host.Screens.received;
import static com.veltevio.host.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvato.sdk.framework.pay.PayWebDialog;
import com.torvato.sdk.m.views.MoneySelectDialog;
import com.torvato.sdk.m.views.QqGroupDialog;
import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.API;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gather.SDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** The game's requests through IFoxMsdk as MainActivity makes them, down to YXSDK and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IFoxMsdkTest {
    /**
     * The server holds a game record under this key, which the tests read and change through
     * server.m.games.
     */
    private static final String KEY = "YOUR_APP_KEY";
    private SdkServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    private final GameCallback game = new GameCallback();

    @Before
    public void setUp() throws Exception {
        // A new server per test; the tests read server.received(...).get(0) as this test's first
        // request of that kind.
        server = SdkServer.start(0).useAsProxy();
        // The SDK singleton outlives the test, so a user left from an earlier test is cleared
        // before login flows start.
        SDK.getInstance().setUserNull();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        // The yx dialog fragment is closed before the activity is destroyed, and Looping.run(100)
        // gives the dismissal time to be handled.
        DialogFragment yxDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (yxDialog != null) {
            yxDialog.dismissAllowingStateLoss();
            Looping.run(100);
        }
        // FloatView is a singleton, so it is torn down here and the next test does not see it.
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void initSucceedsAndKeepsTheServersGameIds() throws Exception {
        init(KEY);
        // The three ids are the values of the server's game record for KEY, kept by doInit.
        assertEquals("1001", IFoxMsdk.getInstance().getGid(activity));
        assertEquals("1", IFoxMsdk.getInstance().getPid(activity));
        assertEquals("101", IFoxMsdk.getInstance().getMid(activity));
    }

    @Test
    public void initRefusedByTheServerGivesItsMessageAndReportsTheError() throws Exception {
        // An unknown key is refused: the game gets the server's message, and the failure is also
        // reported to the server as an "m_error" request with type "error_init".
        IFoxMsdk.getInstance().doInit(activity, "NO_SUCH_KEY", game);
        game.await("initFail 游戏key错误，初始化失败");
        assertTrue(Looping.until(5000, received(server, "m_error")));
        assertEquals("error_init", server.received("m_error").get(0).param("type"));
    }

    @Test
    public void loginEndsWithTheMTokenAfterTheYxLoginScreen() throws Exception {
        init(KEY);
        String token = login("player1");
        // The server maps each M token it issues to the yx user id, so the token the game got must
        // belong to the current SDK user.
        assertEquals(String.valueOf(SDK.getInstance().getSDKUser().getUserID()), server.m.tokens.get(token));
    }

    @Test
    public void loginWithAppActiveWaitsUntilTheQqGroupDialogIsClosed() throws Exception {
        server.m.games.get(KEY).put("app_active", "1");
        server.m.games.get(KEY).put("code_id", "123456");
        init(KEY);
        yxLogin("player1");
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof QqGroupDialog;
            }
        }));
        // The pause gives a premature loginSuccess time to arrive, so the zero count shows the
        // login really waits for the dialog to close.
        Looping.run(300);
        assertEquals(0, game.count("loginSuccess "));
        assertEquals("123456", server.received("m_group").get(0).param("code_id"));
        ShadowDialog.getLatestDialog().dismiss();
        game.awaitPrefix("loginSuccess ");
    }

    @Test
    public void loginHandedToTheSSdkGivesLoginCancelWhenItsDialogIsClosed() throws Exception {
        server.m.games.get(KEY).put("login_type", "new");
        init(KEY);
        yxLogin("player1");
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AccountSwitchDialog;
            }
        }));
        // Cancelling the S SDK's dialog ends the login as "login_cancel" instead of leaving the
        // game waiting.
        ShadowDialog.getLatestDialog().cancel();
        game.await("loginFail login_cancel");
    }

    @Test
    public void switchEndsInSwitchSuccessAndAfterALogoutInLoginSuccess() throws Exception {
        init(KEY);
        String first = login("player1");
        // The second account must exist on the server before its login screen is filled in.
        register("player2");
        IFoxMsdk.getInstance().userSwitch(activity);
        loginScreen(activity, "player2", "pwplayer2");
        String second = game.awaitPrefix("switchSuccess ");
        assertEquals(String.valueOf(SDK.getInstance().getSDKUser().getUserID()), server.m.tokens.get(second));
        assertTrue(!second.equals(first));

        // The same 550 ms pause that login() takes after each success.
        Looping.run(550);
        API.getInstance().logout(activity);
        game.await("logoutSuccess");
        // With no user after the logout, userSwitch ends in a plain loginSuccess, so two login
        // successes are recorded in all.
        IFoxMsdk.getInstance().userSwitch(activity);
        loginScreen(activity, "player1", "pwplayer1");
        game.awaitPrefix("loginSuccess ");
        assertEquals(2, game.count("loginSuccess "));
    }

    @Test
    public void payCreatesTheMOrderAndRunsTheChannelPayEndingUnpaidOrFailedOnAnUnreadableLevel() throws Exception {
        init(KEY);
        login("player1");
        HashMap<String, String> pay = pay("6");
        // userPay writes "order_no_m" and "order_cch_data" back into the map it was given; the
        // test reads them from the map after the call.
        IFoxMsdk.getInstance().userPay(activity, pay);
        View payDialog = dialog(activity, "logindialog", 10000);
        Looping.run(100);
        String no = pay.get("order_no_m");
        assertEquals("6", server.m.orders.get(no).get("money"));
        assertEquals("元宝", new JSONObject(pay.get("order_cch_data")).getString("product_name"));
        // Choosing the Alipay button sends the channel's "ali_sdk" request, whose "ext" must be
        // the M order number.
        payDialog.findViewById(id(activity, "yx_ll_zfbpay")).performClick();
        game.awaitPrefix("payFail 渠道支付失败");
        assertEquals(no, server.received("ali_sdk").get(0).param("ext"));

        // a role level that the channel can't read ends the pay as failed
        Looping.run(550);
        pay = pay("6");
        pay.put("role_level", "");
        IFoxMsdk.getInstance().userPay(activity, pay);
        // The text after the colon is the message Java's number parsing gives for an empty string.
        assertEquals("For input string: \"\"", game.awaitPrefix("payFail 渠道支付失败："));
    }

    @Test
    public void payBeforeLoginIsCancelledWithoutAnOrder() throws Exception {
        init(KEY);
        IFoxMsdk.getInstance().userPay(activity, pay("6"));
        game.await("payFail pay_cancel");
        // Without a logged-in user no "m_order" request is sent.
        assertTrue(server.received("m_order").isEmpty());
    }

    @Test
    public void missingMoneyOpensMoneySelectDialogAndTheChosenAmountIsOrdered() throws Exception {
        init(KEY);
        login("player1");
        // An empty money value opens MoneySelectDialog; the amount clicked there, 30, is the
        // amount ordered.
        IFoxMsdk.getInstance().userPay(activity, pay(""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoneySelectDialog);
        clickText(dialog.getWindow().getDecorView(), "30元");
        assertTrue(Looping.until(5000, received(server, "m_order")));
        assertEquals("30", server.received("m_order").get(0).param("money"));

        // With "abc" as money, cancelling the latest dialog ends the pay as "pay_cancel".
        IFoxMsdk.getInstance().userPay(activity, pay("abc"));
        ShadowDialog.getLatestDialog().cancel();
        game.await("payFail pay_cancel");
    }

    @Test
    public void newTypeOrderOpensTheWebPayDialogOnTheOrdersUrl() throws Exception {
        server.m.games.get(KEY).put("pay_type", "new");
        init(KEY);
        login("player1");
        IFoxMsdk.getInstance().userPay(activity, pay("6"));
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PayWebDialog;
            }
        }));
        WebView web = ShadowDialog.getLatestDialog().findViewById(id(activity, "content"));
        // This test makes only one order, so the first key is its number.
        String no = server.m.orders.keySet().iterator().next();
        assertEquals("http://m.pay.example/pay/index.php?no=" + no, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void roleReportsReachYxsdkAndTheServer() throws Exception {
        init(KEY);
        login("player1");
        HashMap<String, String> role = new HashMap<String, String>();
        role.put("role_id", "r1");
        role.put("role_name", "勇者");
        role.put("role_level", "12");
        role.put("server_id", "s1");
        role.put("server_name", "一区");
        role.put("role_createtime", "");
        IFoxMsdk.getInstance().roleCreate(role);
        IFoxMsdk.getInstance().roleChangeName(role);
        IFoxMsdk.getInstance().roleEnterGame(role);
        IFoxMsdk.getInstance().roleLevelUp(role);
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                // Four role calls give exactly four "userinfo" requests, and the wait asks for at
                // least five "m_event" requests, one more than the four role calls.
                return server.received("userinfo").size() == 4 && server.received("m_event").size() >= 5;
            }
        }));
        // "userinfo" requests arrive in call order, with dataType 2, 0, 3 and 4 for create,
        // rename, enter and level-up.
        String[] types = {"2", "0", "3", "4"};
        String[] events = {"roleCreate", "roleChangeName", "roleEnterGame", "roleLevelUp"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], server.received("userinfo").get(i).param("dataType"));
            assertEquals("勇者", server.received("userinfo").get(i).param("roleName"));
            assertEquals(1, eventCount(events[i]));
        }
    }

    @Test
    public void exitConfirmedGivesExitSuccessAndCancelledExitFail() throws Exception {
        init(KEY);
        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.await("exitSuccess");
        // Exiting before any login sends no "logout" event.
        assertEquals(0, eventCount("logout"));

        String token = login("player1");
        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.awaitPrefix("exitSuccess");
        assertEquals(1, eventCount("logout"));
        // The logout is the last "m_event" sent, and it carries the token the game got at login.
        SdkServer.Request logout = server.received("m_event").get(server.received("m_event").size() - 1);
        assertEquals("logout", logout.param("event"));
        assertEquals(token, logout.param("token"));

        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // The negative button ends the exit as exitFail.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.await("exitFail");
    }

    // ---- helpers ----

    private void init(String key) throws Exception {
        IFoxMsdk.getInstance().doInit(activity, key, game);
        game.await("initSuccess");
    }

    /** Logs in through the yx login screen with a new account; returns the token the game got. */
    private String login(String uname) throws Exception {
        yxLogin(uname);
        String token = game.awaitPrefix("loginSuccess ");
        Looping.run(550);
        return token;
    }

    /**
     * The password is always "pw" followed by the name, matching the one register gives the
     * account on the server.
     */
    private void yxLogin(String uname) throws Exception {
        register(uname);
        IFoxMsdk.getInstance().userLogin(activity);
        loginScreen(activity, uname, "pw" + uname);
    }

    /**
     * Only money varies; each call builds a new map because userPay writes its order data into it.
     */
    private HashMap<String, String> pay(String money) {
        HashMap<String, String> pay = new HashMap<String, String>();
        pay.put("money", money);
        pay.put("order_no", "o1");
        pay.put("order_name", "元宝");
        pay.put("role_id", "r1");
        pay.put("role_name", "勇者");
        pay.put("role_level", "12");
        pay.put("server_id", "s1");
        pay.put("server_name", "一区");
        return pay;
    }

    /**
     * Walks the view tree depth-first and clicks the first TextView, buttons included, whose text
     * equals the given text; true once something was clicked.
     */
    private boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts "m_event" requests whose "event" parameter equals the given name.
     */
    private int eventCount(String event) {
        int n = 0;
        for (SdkServer.Request request : server.received("m_event")) {
            n += event.equals(request.param("event")) ? 1 : 0;
        }
        return n;
    }
}
