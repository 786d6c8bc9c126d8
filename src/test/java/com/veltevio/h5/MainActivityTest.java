/*
 * Runs MainActivity under Robolectric and sends it the game's requests through postNativeMessage
 * with numeric codes. BaseActivity.gameSide is replaced so every JSON message the activity sends
 * back to the game lands in toGame. A local SdkServer records and answers the SDK's HTTP requests,
 * and the Screens helpers fill in the yx login and pay dialogs by id name. Most tests start the
 * activity, wait for its first login request, log a player in and wait for loginCB. They then
 * check server requests, messages to the game, started activities or dialogs. A restart counts as
 * a started LoadActivity.
 */
package com.veltevio.h5;

import static com.veltevio.host.Screens.dialog;
import static com.veltevio.host.Screens.id;
import static com.veltevio.host.Screens.loginScreen;
import static com.veltevio.host.Screens.post;
import static com.veltevio.host.Screens.received;
import static com.veltevio.host.Screens.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.LoginDialog_qudao;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.SDK;

import org.egret.launcher.h5.BaseActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The game's requests as the Egret page posts them to MainActivity, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Written by the gameSide callback and read by find, which holds the list's lock while
     * iterating, as iteration over a synchronized list requires.
     */
    private final List<String> toGame = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        // The SDK is a singleton, so a user logged in by an earlier test is cleared before this
        // test's activity starts.
        SDK.getInstance().setUserNull();
        // gameSide is static; each test installs its own collector here and tearDown sets it back
        // to null.
        BaseActivity.gameSide = new BaseActivity.GameSide() {
            @Override
            public void onCallJS(String json) {
                toGame.add(json);
            }
        };
        // Granted to the application before any activity is built, so the permission is already
        // held when the SDK starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        // A login or pay dialog may still be open when a test ends; dismissAllowingStateLoss
        // closes it without the state-loss check, and the short loop lets the dismissal run.
        DialogFragment yxDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (yxDialog != null) {
            yxDialog.dismissAllowingStateLoss();
            Looping.run(100);
        }
        // The float view comes from a singleton, so it is torn down explicitly rather than with
        // the activity.
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        BaseActivity.gameSide = null;
        server.stop();
    }

    @Test
    public void startInitsWithoutRestartAndARefusedInitRestartsThroughLoadActivity() throws Exception {
        start();
        // The first init request carries the key from the app's meta-data.
        assertEquals("YOUR_APP_KEY", server.received("m_init").get(0).param("key"));
        // A successful init starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();

        // Clearing the server's games makes the next init be refused; start0 is used because a
        // refused start sends no login request to wait for.
        server.m.games.clear();
        start0();
        assertTrue(Looping.until(10000, restarted()));

        // LoadActivity itself starts MainActivity again and finishes, closing the restart loop.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertTrue(load.isFinishing());
    }

    @Test
    public void loginSendsLoginCbWithTheTokenAndTheGameIdsAndTheFloatBallFollowsPauseAndResume() throws Exception {
        start();
        login("player1");
        JSONObject login = awaitToGame("loginCB");
        // The server maps each verify_token it issued to a user id; matching it with the SDK
        // user's id shows that loginCB carries this login's token.
        assertEquals(SDK.getInstance().getSDKUser().getUserID() + "", server.m.tokens.get(login.getString("verify_token")));
        JSONObject ext = login.getJSONObject("login_ext");
        assertEquals("1", ext.getString("pid"));
        assertEquals("1001", ext.getString("gid"));
        assertEquals("101", ext.getString("mid"));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The float ball is taken as the last child added to the content view.
        View floatBall = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, floatBall.getVisibility());
        // Pausing must hide the ball with GONE, and resuming must show it again.
        controller.pause();
        assertEquals(View.GONE, floatBall.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, floatBall.getVisibility());
    }

    @Test
    public void switchAndLogoutRestartTheGame() throws Exception {
        start();
        login("player1");
        awaitToGame("loginCB");
        // player2 is registered before code 202 opens the switch, so the login screen can sign in
        // with it.
        register("player2");
        activity.postNativeMessage(202, null);
        loginScreen(activity, "player2", "pwplayer2");
        assertTrue(Looping.until(10000, restarted()));

        // Waits out the SDK's 500 ms guard between calls before the logout code 201.
        Looping.run(550);
        activity.postNativeMessage(201, null);
        assertTrue(Looping.until(10000, received(server, "unlogin")));
        assertTrue(Looping.until(10000, restarted()));
        // Only the first loginCB reached the game; neither the switch nor the logout sent the game
        // anything.
        assertEquals(1, toGame.size());
    }

    @Test
    public void purchaseSendsTheOrderAndTheUnpaidResultButNothingOnCancel() throws Exception {
        start();
        login("player1");
        awaitToGame("loginCB");
        // Waits past the 500 ms guard so the purchase request that follows is not dropped.
        Looping.run(550);
        activity.postNativeMessage(210, "{\"itemPrice\":\"6\",\"orderId\":\"o1\",\"itemName\":\"元宝\",\"playerId\":\"r1\","
                + "\"name\":\"勇者\",\"level\":\"12\",\"serverId\":\"s1\",\"serverName\":\"一区\"}");
        View pay = dialog(activity, "logindialog", 10000);
        Looping.run(100);
        // The order maps itemPrice to money, orderId to order_no, name to role_name and serverId
        // to server_id.
        SdkServer.Request order = server.received("m_order").get(0);
        assertEquals("6", order.param("money"));
        assertEquals("o1", order.param("order_no"));
        assertEquals("勇者", order.param("role_name"));
        assertEquals("s1", order.param("server_id"));
        pay.findViewById(id(activity, "yx_ll_zfbpay")).performClick();
        JSONObject result = awaitToGame("buyCB");
        // This button makes the game receive buyCB with payResult 1.
        assertEquals(1, result.getInt("payResult"));

        // The list is cleared so that a buyCB from the first purchase cannot satisfy the check on
        // the second.
        toGame.clear();
        Looping.run(600);
        activity.postNativeMessage(210, "{\"itemPrice\":\"6\",\"orderId\":\"o2\",\"level\":\"12\"}");
        View close = dialog(activity, "logindialog", 10000);
        Looping.run(100);
        close.findViewById(id(activity, "yx_iv_close_dia")).performClick();
        // Closing the pay dialog must send the game nothing; the 1000 ms wait gives a late message
        // time to arrive before the list is checked.
        Looping.run(1000);
        assertTrue(toGame.isEmpty());
    }

    @Test
    public void weChatPayOpensTheServersPayPageAndWithH5PayReturningFromItAsksTheOrderAndSendsTheUnpaidResult() throws Exception {
        // Installing a package under this name lets the SDK find it among the installed apps,
        // which changes what the yx_ll_wxpay button does.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        start();
        login("player1");
        awaitToGame("loginCB");
        Looping.run(550);
        activity.postNativeMessage(210, "{\"itemPrice\":\"6\",\"orderId\":\"o1\",\"level\":\"12\"}");
        dialog(activity, "logindialog", 10000).findViewById(id(activity, "yx_ll_wxpay")).performClick();
        // The started WebReActivity's pay_url must point at the server's wx_wap page with an oi
        // parameter.
        assertTrue(payPage().getStringExtra("pay_url").startsWith("http://pay.sdk.example/wx_wap.php?oi="));
        assertEquals(1, server.received("wx_switch").size());
        dialog(activity, "logindialog", 10000).findViewById(id(activity, "yx_iv_close_dia")).performClick();

        // The H5PAY flag is switched on mid-test, so only the second purchase sees it.
        metaData().putBoolean("H5PAY", true);
        Looping.run(550);
        activity.postNativeMessage(210, "{\"itemPrice\":\"6\",\"orderId\":\"o2\",\"level\":\"12\"}");
        dialog(activity, "logindialog", 10000).findViewById(id(activity, "yx_ll_wxpay")).performClick();
        Intent page = payPage();
        // Returning RESULT_CANCELED from the pay page makes the SDK query the order (Payquery) and
        // then send buyCB with payResult 1.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(1, awaitToGame("buyCB").getInt("payResult"));
        // The trailing "&" makes the check match the whole oi value in pay_url, not just a prefix
        // of it.
        assertTrue(page.getStringExtra("pay_url").contains("oi=" + server.received("Payquery").get(0).param("oi") + "&"));
    }

    @Test
    public void roleReportsReachTheServerButSelectServerAndUnknownTypesDoNot() throws Exception {
        start();
        login("player1");
        awaitToGame("loginCB");
        // Of these six types, only the middle four are expected to reach userinfo; SelectServer
        // and Other must send nothing.
        String[] types = {"SelectServer", "CreateRole", "PlayerRename", "EnterMain", "PlayerLevelUp", "Other"};
        for (String type : types) {
            activity.postNativeMessage(230, "{\"type\":\"" + type + "\",\"playerName\":\"勇者\",\"level\":\"12\",\"roleId\":\"r1\","
                    + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"params\":{\"oldName\":\"新手\"}}");
        }
        assertTrue(Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return server.received("userinfo").size() >= 4;
            }
        }));
        // The extra 500 ms after the fourth report lets any unwanted fifth request arrive before
        // the count is checked at exactly 4.
        Looping.run(500);
        // Worked mapping in posting order: CreateRole 2, PlayerRename 0, EnterMain 3,
        // PlayerLevelUp 4.
        String[] dataTypes = {"2", "0", "3", "4"};
        for (int i = 0; i < 4; i++) {
            assertEquals(dataTypes[i], server.received("userinfo").get(i).param("dataType"));
            assertEquals("勇者", server.received("userinfo").get(i).param("roleName"));
        }
        assertEquals(4, server.received("userinfo").size());
        for (SdkServer.Request event : server.received("m_event")) {
            // Any roleChangeName event must carry params.oldName as role_oldname; if no such event
            // was sent, the loop checks nothing.
            if (event.param("event").equals("roleChangeName")) {
                assertEquals("新手", event.param("role_oldname"));
            }
        }
    }

    @Test
    public void backAsksBeforeExitingAndOnlyConfirmingEndsTheGame() throws Exception {
        start();
        // The back key must open a confirm dialog, and its negative button must leave the activity
        // running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Looping.run(200);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Looping.run(200);
        assertFalse(activity.isFinishing());

        // Code 180 opens the same exit confirm; only its positive button finishes the activity.
        activity.postNativeMessage(180, null);
        Looping.run(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.run(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndRestartRelaunches() throws Exception {
        start();
        // Code 104 copies its text to the clipboard, and code 103 restarts through LoadActivity.
        activity.postNativeMessage(104, "礼包码 ABC123");
        Looping.run(100);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码 ABC123", clipboard.getText().toString());
        activity.postNativeMessage(103, null);
        assertTrue(Looping.until(1000, restarted()));
    }

    @Test
    public void tencentAccountLoginSendsLoginCb() throws Exception {
        // Meta-data must be set before start() so the activity reads the flag when it starts up.
        metaData().putBoolean("YX_ISTENCENT", true);
        start();
        register("player1");
        activity.postNativeMessage(200, null);
        View login = dialog(activity, "logindialog", 10000);
        // yx_tv_accountlogin switches the dialog to its account form before the fields are filled
        // in.
        login.findViewById(id(activity, "yx_tv_accountlogin")).performClick();
        ((TextView) login.findViewById(id(activity, "yx_account_login_account"))).setText("player1");
        ((TextView) login.findViewById(id(activity, "yx_account_login_password"))).setText("pwplayer1");
        login.findViewById(id(activity, "yx_btn_login_account")).performClick();
        awaitToGame("loginCB");
        assertEquals("player1", SDK.getInstance().getSDKUser().getUsername());
    }

    @Test
    public void tencentOneKeyEnterTextsTheServerAndLogsInTheSendingPhoneOnceItArrives() throws Exception {
        metaData().putBoolean("YX_ISTENCENT", true);
        start();
        activity.postNativeMessage(200, null);
        dialog(activity, "logindialog", 10000).findViewById(id(activity, "yx_img_onekeyenter")).performClick();
        // One-key enter opens a second dialog tagged "1", and yx_img_entermoment sends a text
        // message from the phone.
        dialog(activity, "1", 5000).findViewById(id(activity, "yx_img_entermoment")).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("12345678900", sms.getDestinationAddress());
        // The server is told that a message with the same text arrived from another number; the
        // SDK then logs in as that number.
        server.yx.smsArrived("13800000002", sms.getText());
        awaitToGame("loginCB");
        assertEquals("13800000002", SDK.getInstance().getSDKUser().getUsername());
    }

    @Test
    public void channelLoginScreensLogInFromTheAutoLoginSwitchAndListTheLatestFiveAccountsOfThePhone() throws Exception {
        // With a channel id set, the login dialog is a LoginDialog_qudao, and the saved login plus
        // auto-login below make it first show the auto-login screen tagged "MainActivity".
        metaData().putInt("YX_CHANNELID", 2);
        start();
        register("player1");
        LoginInfoUtils.addLoginInfoToFile(activity, "player1", "pwplayer1", true);
        SPUtils.put(activity, "isautologin", true);
        activity.postNativeMessage(200, null);
        dialog(activity, "MainActivity", 10000).findViewById(id(activity, "yx_btn_swi_account")).performClick();
        View login = dialog(activity, "logindialog", 10000);
        // the server knows no account of this phone yet: the one saved on the phone is filled in
        final TextView account = login.findViewById(id(activity, "yx_account_login_account"));
        assertTrue(Looping.until(5000, () -> "player1".equals(account.getText().toString())));

        // Each account is logged in with this phone's device parameters as imei, so the server has
        // six accounts for this phone: player2 to player7.
        String phone = CommonUtils.getDeviceParams(activity);
        for (int i = 2; i <= 7; i++) {
            post("do=reg&uname=player" + i + "&pwd=pwplayer" + i);
            post("do=login&type=1&uname=player" + i + "&pwd=pwplayer" + i + "&imei=" + phone);
        }
        login.findViewById(id(activity, "yx_tv_alreadyaccount")).performClick();
        // Opening the account form again sends a second getuuid request, and this one sees the
        // accounts just logged in.
        assertTrue(Looping.until(5000, () -> server.received("getuuid").size() == 2));
        Looping.run(100);
        login.findViewById(id(activity, "yx_account_login_more")).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getCount());
        for (int i = 0; i < 5; i++) {
            // The list holds the newest five with the name in child 1 of each row: i = 0 gives
            // player7 and i = 4 gives player3, so player2 and the saved player1 are left out.
            assertEquals("player" + (7 - i), ((TextView) ((ViewGroup) rows.getView(i, null, list)).getChildAt(1)).getText().toString());
        }

        loginScreen(activity, "player1", "pwplayer1");
        assertTrue(activity.getFragmentManager().findFragmentByTag("logindialog") instanceof LoginDialog_qudao);
        awaitToGame("loginCB");
    }

    // ---- helpers ----

    /** The app's meta-data: a test sets what a build with that setting would carry. */
    private static Bundle metaData() {
        // Edits to this bundle before start() are what the activity reads as its meta-data.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
    }

    private void start() throws Exception {
        start0();
        // start() waits for the SDK's first login request and lets the looper settle; start0()
        // only builds the activity.
        assertTrue(Looping.until(10000, received(server, "login")));
        Looping.run(300);
    }

    private void start0() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void login(String uname) throws Exception {
        register(uname);
        activity.postNativeMessage(200, null);
        // The password follows register's rule of "pw" + uname.
        loginScreen(activity, uname, "pw" + uname);
    }

    private JSONObject awaitToGame(final String method) throws Exception {
        // On timeout the message shows every message the game has received so far.
        assertTrue("waiting for " + method + ", got " + toGame, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return find(method) != null;
            }
        }));
        // find returns the first message with this method, so an earlier match wins; tests clear
        // toGame before they expect a second result.
        return find(method);
    }

    private JSONObject find(String method) throws Exception {
        synchronized (toGame) {
            for (String json : toGame) {
                // Each entry is parsed as JSON, so an entry that is not JSON would throw from
                // find.
                if (new JSONObject(json).optString("method").equals(method)) {
                    return new JSONObject(json);
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the pay dialog starts WebReActivity, and returns the intent it started it with. */
    private Intent payPage() throws Exception {
        assertTrue(Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place so getNextStartedActivity at the end can take
                // it.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && WebReActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        return shadowOf(activity).getNextStartedActivity();
    }

    private Callable<Boolean> restarted() {
        return new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes each intent it returns, so every poll takes one
                // off the queue, and a started activity other than LoadActivity is taken and lost.
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && LoadActivity.class.getName().equals(next.getComponent().getClassName());
            }
        };
    }
}
