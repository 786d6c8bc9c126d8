/*
 * Drives IFoxDemoActivity's login, pay and logout buttons under Robolectric against a local
 * SdkServer, then checks the toasts, dialogs and server-side records that result. setUp gives each
 * test a fresh server and a fresh activity. It clears AppController.busy before the activity is
 * built. The helpers find views by id name in a dialog or in the activity, and wait on the main
 * looper until a toast or the real-name form shows. They also create server accounts with or
 * without a stored ID card number.
 */
package com.torvato.sdk.shell.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvato.sdk.s.app.login.AccountSwitchDialog;
import com.torvato.sdk.shell.core.storage.SdkPrefs;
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

/** The shell's jobs as IFoxDemoActivity's buttons drive AppController over the S SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppControllerTest {
    /**
     * The server keeps one of these as an account's ID card number; the tests expect ADULT to log
     * in as an adult and MINOR to meet the minor pay limit.
     */
    private static final String ADULT = "110101199001011234";
    private static final String MINOR = "110101201201011234";
    private SdkServer server;
    private IFoxDemoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        // busy is static, so a value left by an earlier test in the same run would carry into this
        // one unless it is cleared before the activity is built.
        AppController.busy = false;
        activity = Robolectric.buildActivity(IFoxDemoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View view(Object window, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        // Ids are looked up by resource name at runtime; a Dialog is searched through its own view
        // tree and anything else through the activity, so one helper serves both the demo buttons
        // and the SDK's forms.
        return window instanceof Dialog ? ((Dialog) window).findViewById(res) : activity.findViewById(res);
    }

    private boolean toasted(final String text) throws Exception {
        // True only if the latest toast equals text exactly within the limit; an earlier matching
        // toast that a later toast replaced does not count.
        return Looping.until(8000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks 登录 and logs in on the S SDK's form (or its auto-login) as {@code account}. */
    private void login(SCalls.Account account) {
        view(activity, "torvato_demo_login").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is read right after the click; when it is not the AccountSwitchDialog,
        // no form is filled in and the login is left to whatever the click started.
        if (dialog instanceof AccountSwitchDialog) {
            ((EditText) view(dialog, "login_main_account")).setText(account.name);
            ((EditText) view(dialog, "login_main_password")).setText(account.password);
            view(dialog, "login_main_enter").performClick();
        }
    }

    /** Waits for the real-name form to open. */
    private Dialog authForm() throws Exception {
        // Requiring the torvato_auth_submit view, not just a showing dialog, tells the real-name
        // form apart from any other dialog that is latest.
        assertTrue(Looping.until(8000, () -> ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog(), "torvato_auth_submit") != null));
        return ShadowDialog.getLatestDialog();
    }

    private SCalls.Account account(String name, String idCard) {
        // Every account gets the password "pw"; with a null idCard no number is stored for its
        // uid, which makes it an account without real name.
        SCalls.Account account = server.s.addAccount(name, "", "pw");
        if (idCard != null) {
            server.shell.idCards.put(account.uid, idCard);
        }
        return account;
    }

    @Test
    public void realNamedUserLogsIn() throws Exception {
        login(account("p1", ADULT));
        assertTrue(toasted("登录成功"));
        // A login must send exactly one userauthinfo request, no more.
        assertEquals(1, server.received("userauthinfo").size());
    }

    @Test
    public void userWithoutRealNameIsAskedAndRefusedUntilDone() throws Exception {
        SdkPrefs.setNoAuthClose(activity, false);
        SCalls.Account account = account("p2", null);
        login(account);
        Dialog form = authForm();
        view(form, "torvato_auth_cancel").performClick();
        // Cancelling the form fails the login; the same account then logs in a second time, and
        // the form shows again because nothing was stored.
        assertTrue(toasted("登录失败:您还未进行实名认证"));

        login(account);
        form = authForm();
        ((EditText) view(form, "torvato_auth_name")).setText("张三");
        ((EditText) view(form, "torvato_auth_idcard")).setText(ADULT);
        view(form, "torvato_auth_submit").performClick();
        assertTrue(toasted("登录成功"));
        // Submitting the form stores the entered number on the server against the account's uid.
        assertEquals(ADULT, server.shell.idCards.get(account.uid));
    }

    @Test
    public void minorPaysWithinLimitAtOnceAndAboveItOnlyAfterConfirming() throws Exception {
        SdkPrefs.setNoAdultPayMax(activity, 400);
        SCalls.Account account = account("p3", MINOR);
        server.shell.paid.put(account.uid, 400);
        login(account);
        assertTrue(toasted("登录成功"));
        view(activity, "torvato_demo_pay").performClick();
        assertTrue(Looping.until(5000, () -> server.received("s_order").size() == 1));
        // Gives the pay page time to show before its close button is looked up on the latest
        // dialog.
        Looping.run(300);
        view(ShadowDialog.getLatestDialog(), "payweb_close").performClick();
        // Confirming the close dialog's positive button ends the payment as cancelled.
        view(ShadowDialog.getLatestDialog(), "torvato_dialog_positive").performClick();
        assertTrue(toasted("支付取消"));

        server.shell.paid.put(account.uid, 500);
        view(activity, "torvato_demo_pay").performClick();
        final String warning = "您未满18岁，请谨慎消费!";
        assertTrue(Looping.until(5000, () -> view(ShadowDialog.getLatestDialog(), "torvato_dialog_message") != null
                && warning.equals(((TextView) view(ShadowDialog.getLatestDialog(), "torvato_dialog_message")).getText().toString())));
        Looping.run(300);
        // While the warning is showing, the server still holds only the first order; the second
        // s_order appears only after the positive click.
        assertEquals(1, server.received("s_order").size());
        view(ShadowDialog.getLatestDialog(), "torvato_dialog_positive").performClick();
        assertTrue(Looping.until(5000, () -> server.received("s_order").size() == 2));
        // the order's reply opens the pay page before the next test starts
        assertTrue(Looping.until(5000, () -> view(ShadowDialog.getLatestDialog(), "payweb_close") != null));
    }

    @Test
    public void logoutToastsAndStartsSwitch() throws Exception {
        view(activity, "torvato_demo_logout").performClick();
        assertEquals("注销成功，请重新发起登录操作.", ShadowToast.getTextOfLatestToast());
        // Checked right after the click with no waiting, so the logout toast and the switch dialog
        // both come synchronously from the click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountSwitchDialog);
    }
}
