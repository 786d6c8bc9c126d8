package com.torvato.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.yx.gamesdk.utils.Constants;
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

/** The game's requests through IFoxMsdk as MainActivity makes them, down to YXSDK and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IFoxMsdkTest {
    private static final String KEY = "YOUR_APP_KEY";
    private SdkServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    /** What reaches the game: "initSuccess", "loginSuccess token", "payFail msg", ... */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    private final IFoxMsdkCallback callback = new IFoxMsdkCallback() {
        public void onInitSuccess() { results.add("initSuccess"); }
        public void onInitFail(String msg) { results.add("initFail " + msg); }
        public void onLoginSuccess(Bundle bundle) { results.add("loginSuccess " + bundle.getString("token")); }
        public void onLoginFail(String msg) { results.add("loginFail " + msg); }
        public void onLogoutSuccess() { results.add("logoutSuccess"); }
        public void onLogoutFail(String msg) { results.add("logoutFail " + msg); }
        public void onPaySuccess(Bundle bundle) { results.add("paySuccess"); }
        public void onPayFail(String msg) { results.add("payFail " + msg); }
        public void onUserSwitchSuccess(Bundle bundle) { results.add("switchSuccess " + bundle.getString("token")); }
        public void onUserSwitchFail(String msg) { results.add("switchFail " + msg); }
        public void onExitGameSuccess() { results.add("exitSuccess"); }
        public void onExitGameFail() { results.add("exitFail"); }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        SDK.getInstance().setUserNull();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        DialogFragment yxDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (yxDialog != null) {
            yxDialog.dismissAllowingStateLoss();
            Looping.run(100);
        }
        FloatView.getInstance().onDestroyFloatView();
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void initSucceedsAndKeepsTheServersGameIds() throws Exception {
        init(KEY);
        assertEquals("1001", IFoxMsdk.getInstance().getGid(activity));
        assertEquals("1", IFoxMsdk.getInstance().getPid(activity));
        assertEquals("101", IFoxMsdk.getInstance().getMid(activity));
    }

    @Test
    public void initRefusedByTheServerGivesItsMessageAndReportsTheError() throws Exception {
        IFoxMsdk.getInstance().doInit(activity, "NO_SUCH_KEY", callback);
        await("initFail 游戏key错误，初始化失败");
        assertTrue(Looping.until(5000, received("m_error")));
        assertEquals("error_init", server.received("m_error").get(0).param("type"));
    }

    @Test
    public void loginEndsWithTheMTokenAfterTheYxLoginScreen() throws Exception {
        init(KEY);
        String token = login("player1");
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
        Looping.run(300);
        assertEquals(0, count("loginSuccess "));
        assertEquals("123456", server.received("m_group").get(0).param("code_id"));
        ShadowDialog.getLatestDialog().dismiss();
        awaitPrefix("loginSuccess ");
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
        ShadowDialog.getLatestDialog().cancel();
        await("loginFail login_cancel");
    }

    @Test
    public void switchEndsInSwitchSuccessAndAfterALogoutInLoginSuccess() throws Exception {
        init(KEY);
        String first = login("player1");
        register("player2");
        IFoxMsdk.getInstance().userSwitch(activity);
        loginScreen("player2");
        String second = awaitPrefix("switchSuccess ");
        assertEquals(String.valueOf(SDK.getInstance().getSDKUser().getUserID()), server.m.tokens.get(second));
        assertTrue(!second.equals(first));

        Looping.run(550);
        API.getInstance().logout(activity);
        await("logoutSuccess");
        IFoxMsdk.getInstance().userSwitch(activity);
        loginScreen("player1");
        awaitPrefix("loginSuccess ");
        assertEquals(2, count("loginSuccess "));
    }

    @Test
    public void payCreatesTheMOrderAndRunsTheChannelPayEndingUnpaid() throws Exception {
        init(KEY);
        login("player1");
        HashMap<String, String> pay = pay("6");
        IFoxMsdk.getInstance().userPay(activity, pay);
        View payDialog = dialog("logindialog");
        String no = pay.get("order_no_m");
        assertEquals("6", server.m.orders.get(no).get("money"));
        assertEquals("元宝", new JSONObject(pay.get("order_cch_data")).getString("product_name"));
        payDialog.findViewById(id("yx_ll_zfbpay")).performClick();
        awaitPrefix("payFail 渠道支付失败");
        assertEquals(no, server.received("ali_sdk").get(0).param("ext"));
    }

    @Test
    public void payBeforeLoginIsCancelledWithoutAnOrder() throws Exception {
        init(KEY);
        IFoxMsdk.getInstance().userPay(activity, pay("6"));
        await("payFail pay_cancel");
        assertTrue(server.received("m_order").isEmpty());
    }

    @Test
    public void missingMoneyOpensMoneySelectDialogAndTheChosenAmountIsOrdered() throws Exception {
        init(KEY);
        login("player1");
        IFoxMsdk.getInstance().userPay(activity, pay(""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MoneySelectDialog);
        clickText(dialog.getWindow().getDecorView(), "30元");
        assertTrue(Looping.until(5000, received("m_order")));
        assertEquals("30", server.received("m_order").get(0).param("money"));

        IFoxMsdk.getInstance().userPay(activity, pay("abc"));
        ShadowDialog.getLatestDialog().cancel();
        await("payFail pay_cancel");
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
        WebView web = ShadowDialog.getLatestDialog().findViewById(id("content"));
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
                return server.received("userinfo").size() == 4 && server.received("m_event").size() >= 5;
            }
        }));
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
        await("exitSuccess");

        IFoxMsdk.getInstance().doExitGame(activity);
        Looping.run(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await("exitFail");
    }

    // ---- helpers ----

    private void init(String key) throws Exception {
        IFoxMsdk.getInstance().doInit(activity, key, callback);
        await("initSuccess");
    }

    /** Logs in through the yx login screen with a new account; returns the token the game got. */
    private String login(String uname) throws Exception {
        yxLogin(uname);
        String token = awaitPrefix("loginSuccess ");
        Looping.run(550);
        return token;
    }

    private void yxLogin(String uname) throws Exception {
        register(uname);
        IFoxMsdk.getInstance().userLogin(activity);
        loginScreen(uname);
    }

    private void loginScreen(String uname) throws Exception {
        View login = dialog("logindialog");
        login.findViewById(id("yx_tv_alreadyaccount")).performClick();
        ((TextView) login.findViewById(id("yx_account_login_account"))).setText(uname);
        ((TextView) login.findViewById(id("yx_account_login_password"))).setText("pw" + uname);
        login.findViewById(id("yx_btn_login_account")).performClick();
    }

    private void register(String uname) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.sdk.example/sdk/index.php").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("do=reg&uname=" + uname + "&pwd=pw" + uname).getBytes("UTF-8"));
        out.close();
        new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Looping.run(550);
    }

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

    private View dialog(final String tag) throws Exception {
        assertTrue(tag + " not shown", Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
                return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
            }
        }));
        Looping.run(100);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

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

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private Callable<Boolean> received(final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !server.received(key).isEmpty();
            }
        };
    }

    private int eventCount(String event) {
        int n = 0;
        for (SdkServer.Request request : server.received("m_event")) {
            n += event.equals(request.param("event")) ? 1 : 0;
        }
        return n;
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

    /** Waits for the next result starting with prefix and returns the rest of it. */
    private String awaitPrefix(final String prefix) throws Exception {
        final int seen = count(prefix);
        assertTrue("waiting for " + prefix + ", got " + results, Looping.until(10000, new Callable<Boolean>() {
            public Boolean call() {
                return count(prefix) > seen;
            }
        }));
        synchronized (results) {
            for (int i = results.size() - 1; ; i--) {
                if (results.get(i).startsWith(prefix)) {
                    return results.get(i).substring(prefix.length());
                }
            }
        }
    }
}
