/*
 * Covers the pay dialog, the two web pay decorators and the exit dialog. The pay tests first log
 * in through the inherited login helper, so each order carries a user. results shows the pay codes
 * the game is told, while server.received shows what the order request carried. The decorator test
 * collects the Intents handed to a PayCallback. It then builds the WebReActivity named by the
 * WeChat Intent to check how its WebView treats a weixin link.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.veltevio.host.Screens;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.pay.AliWebPayDecorator;
import com.yx.gamesdk.pay.PayCallback;
import com.yx.gamesdk.pay.WxWebPayDecorator;
import com.yx.gather.PayParams;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PayExitJobsTest extends YxScreenTest {

    @Test
    public void alipayCreatesTheOrderAndEndsUnpaidAndClosingThePayDialogCancels() throws Exception {
        login("buyer1", "secret1");
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setProductName("60钻石");
        params.setServerName("一区");
        API.getInstance().pay(activity, params);
        // The pay screen is found under the same logindialog tag as the login dialog.
        View pay = dialog("logindialog");
        // A price set as 6 is shown as 6.0.
        assertEquals("金额：6.0元", ((TextView) find(pay, "yx_tv_price")).getText().toString());
        click(pay, "yx_ll_zfbpay");
        // Either 11 or 33 is accepted as the outcome, and pay 10 must not appear.
        assertTrue(Looping.until(5000, () -> results.contains("pay 11") || results.contains("pay 33")));
        // The order request carries the user name in urN and the price, as 6.0, in oiM.
        assertEquals("buyer1", server.received("ali_sdk").get(0).param("urN"));
        assertEquals("6.0", server.received("ali_sdk").get(0).param("oiM"));
        assertFalse(results.contains("pay 10"));

        // Clearing results makes the next assertion see only what the close sends; the 550 ms run
        // passes the gap between pays.
        results.clear();
        Looping.run(550);
        API.getInstance().pay(activity, params);
        click(dialog("logindialog"), "yx_iv_close_dia");
        // Closing the dialog must send exactly one pay 33 to the game.
        assertEquals("[pay 33]", results.toString());
        assertFalse(shown("logindialog"));
    }

    @Test
    public void theWebPayDecoratorsHandTheirCallbackTheServersPayPageWhichHandsOnThePayAppLink() throws Exception {
        login("buyer1", "secret1");
        final List<Intent> pages = new ArrayList<Intent>();
        // Each page Intent is recorded; the failure callback does nothing, so a failed order shows
        // only as the 5 s wait timing out.
        PayCallback callback = new PayCallback() {
            public void payWebGetDataCallback(Intent intent) {
                pages.add(intent);
            }

            public void payGetOrderInfoFailCallback(String msg) {
            }
        };
        PayParams params = new PayParams();
        params.setPrice(6);
        new AliWebPayDecorator(callback).pay(activity, params);
        assertTrue(Looping.until(5000, () -> pages.size() == 1));
        new WxWebPayDecorator(callback).pay(activity, params);
        assertTrue(Looping.until(5000, () -> pages.size() == 2));
        // Row i pairs the bg extra of the i-th Intent with the script its pay_url must name, in
        // the order the decorators were called: Alipay, then WeChat.
        String[][] expected = {{"alipay", "w_ym"}, {"wei", "w_htm"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(WebReActivity.class.getName(), pages.get(i).getComponent().getClassName());
            assertEquals(expected[i][0], pages.get(i).getStringExtra("bg"));
            assertTrue(pages.get(i).getStringExtra("pay_url").startsWith("http://pay.sdk.example/" + expected[i][1] + ".php?oi="));
        }

        // the page hands the WeChat link on and closes, also on a phone without WeChat
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an Activity that nothing resolves throws. The
        // WebViewClient must still report the weixin link as handled and finish the page.
        WebReActivity page = Robolectric.buildActivity(WebReActivity.class, pages.get(1)).setup().get();
        WebView web = page.findViewById(Screens.id(page, "yx_web_recharge"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theExitDialogsButtonsReachTheListener() throws Exception {
        // Counts exitSuccess calls: cancel must leave the count at 0 and start an ACTION_VIEW
        // Intent, confirm must raise it to 1, and both close the 退出确认 dialog.
        final AtomicInteger exits = new AtomicInteger();
        ExitDiglogFragment.ExitListener listener = new ExitDiglogFragment.ExitListener() {
            public void exitSuccess() {
                exits.incrementAndGet();
            }
        };
        API.getInstance().exit(activity, listener);
        click(dialog("退出确认"), "yx_exit_cencal");
        assertEquals(0, exits.get());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertFalse(shown("退出确认"));

        API.getInstance().exit(activity, listener);
        click(dialog("退出确认"), "yx_exit_sure");
        assertEquals(1, exits.get());
        assertFalse(shown("退出确认"));
    }
}
