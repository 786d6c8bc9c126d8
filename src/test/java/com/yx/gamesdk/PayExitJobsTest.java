package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gather.PayParams;

import org.junit.Test;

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
        View pay = dialog("logindialog");
        assertEquals("金额：6.0元", ((TextView) find(pay, "yx_tv_price")).getText().toString());
        click(pay, "yx_ll_zfbpay");
        assertTrue(Looping.until(5000, () -> results.contains("pay 11") || results.contains("pay 33")));
        assertEquals("buyer1", server.received("ali_sdk").get(0).param("urN"));
        assertEquals("6.0", server.received("ali_sdk").get(0).param("oiM"));
        assertFalse(results.contains("pay 10"));

        results.clear();
        Looping.run(550);
        API.getInstance().pay(activity, params);
        click(dialog("logindialog"), "yx_iv_close_dia");
        assertEquals("[pay 33]", results.toString());
        assertFalse(shown("logindialog"));
    }

    @Test
    public void theExitDialogsButtonsReachTheListener() throws Exception {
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
