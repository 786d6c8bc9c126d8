/*
 * Drives the login dialog that API.login opens through three routes (account and password, quick
 * registration, phone code) and through auto-login. Each test checks four things: what the game
 * receives in results, what the server received, the toasts, and which dialogs show. Every test
 * inherits a fresh Activity, an initialised SDK and a running SdkServer from YxScreenTest. The
 * helpers step the main looper after each tap, so replies and dialog changes land before the next
 * assertion. Accounts that must already exist are registered by posting a reg request straight to
 * the server.
 */
package com.yx.gamesdk;

import static com.veltevio.host.Screens.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veltevio.host.Looping;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class LoginJobsTest extends YxScreenTest {

    @Test
    public void accountLoginRefusesAWrongPasswordAndLogsInWithTheRightOneKeepingTheAccountsInTheAppsOwnFiles() throws Exception {
        // Registering player1 on the server directly keeps account creation out of this test, so
        // only the login path is exercised.
        post("do=reg&uname=player1&pwd=secret1");
        // an account saved by an older version
        Utils.setSharePreferences(activity, "yx_info", "[{\"player0\":\"secret0\"}]");
        API.getInstance().login(activity);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        type(login, "yx_account_login_account", "player1");
        type(login, "yx_account_login_password", "wrong");
        click(login, "yx_btn_login_account");
        // The wrong password must leave the dialog open and no SDK user set; the second attempt
        // then reuses the same fields.
        assertTrue(toast("密码错误"));
        assertTrue(shown("logindialog"));
        assertEquals(null, SDK.getInstance().getSDKUser());

        type(login, "yx_account_login_password", "secret1");
        click(login, "yx_btn_login_account");
        await("login player1");
        assertEquals("player1", SDK.getInstance().getSDKUser().getUsername());
        // Gives the dialog's dismissal time to run on the looper before checking that it is gone.
        Looping.run(200);
        assertFalse(shown("logindialog"));

        // The account file under the app's files directory must hold both the account from shared
        // preferences and the one just logged in.
        String record = new String(Files.readAllBytes(new File(activity.getFilesDir(), "yx/logininfo/logininfo.ini").toPath()), "UTF-8");
        assertTrue(record, record.contains("\"player0\"") && record.contains("\"player1\""));
        // No log line may carry the older account's password while its record is moved.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("secret0"));
        }
    }

    @Test
    public void quickRegisterRegistersTheProposedAccountAndLogsItIn() throws Exception {
        API.getInstance().login(activity);
        final View login = dialog("logindialog");
        click(login, "yx_tv_registeraccount");
        // The proposed account is filled in asynchronously, so the test waits up to 5 s for a
        // non-empty field before reading the proposed name and password.
        assertTrue(Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) find(login, "yx_account_login_account")).length() > 0;
            }
        }));
        String uname = ((TextView) find(login, "yx_account_login_account")).getText().toString();
        String pwd = ((TextView) find(login, "yx_account_login_password")).getText().toString();

        // With the account cleared, tapping register must toast and send no reg request, so the
        // empty check comes before any network call.
        type(login, "yx_account_login_account", "");
        click(login, "yx_account_login_reg");
        assertTrue(toast("未获取账号"));
        assertEquals(0, server.received("reg").size());

        type(login, "yx_account_login_account", uname);
        click(login, "yx_account_login_reg");
        await("login " + uname);
        // The reg request must carry the password the dialog proposed, and RegisterQuickDialog
        // then shows the account after the 账号： prefix.
        assertEquals(pwd, server.received("reg").get(0).param("pwd"));
        TextView shownAccount = find(dialog("RegisterQuickDialog"), "yx_tv_account");
        assertEquals("账号：" + uname, shownAccount.getText().toString());
    }

    @Test
    public void phoneLoginAcceptsTheCodeSentAndRefusesAWrongOne() throws Exception {
        API.getInstance().login(activity);
        View login = dialog("logindialog");
        click(login, "yx_tv_phonelogin");
        type(login, "yx_phonenum_input", "13800000001");
        click(login, "yx_btn_getverificationcode");
        assertTrue(toast("发送验证码成功"));
        // The send button stays disabled right after a successful send.
        assertFalse(find(login, "yx_btn_getverificationcode").isEnabled());
        // lastCode reads the code the server issued for this number, so the test uses the real
        // code.
        String code = server.yx.lastCode("13800000001");

        // Prefixing a 0 yields a code that differs from the issued one, so login is refused and
        // the dialog stays.
        type(login, "yx_verificationcode_input", "0" + code);
        click(login, "yx_btn_login_phonenum");
        assertTrue(toast("验证码错误"));
        assertTrue(shown("logindialog"));

        type(login, "yx_verificationcode_input", code);
        click(login, "yx_btn_login_phonenum");
        await("login 13800000001");
    }

    @Test
    public void autoLoginLogsInAfterItsCountdownAndItsSwitchButtonOpensTheLoginDialog() throws Exception {
        // Registers player2, saves it as a remembered login and turns isautologin on. API.login
        // then shows a loading screen tagged with the Activity's simple class name instead of the
        // login dialog.
        post("do=reg&uname=player2&pwd=secret2");
        LoginInfoUtils.addLoginInfoToFile(activity, "player2", "secret2", true);
        SPUtils.put(activity, "isautologin", true);
        API.getInstance().login(activity);
        TextView loading = find(dialog(activity.getClass().getSimpleName()), "yx_tv_loading_text");
        assertEquals("亲爱的player2，登陆中", loading.getText().toString());
        // Checked before awaiting: the login must not have reached the game yet, only after the
        // countdown.
        assertFalse(results.contains("login player2"));
        await("login player2");

        // Counts login requests so far; the 3 s run after tapping switch must add none, showing
        // the countdown was stopped.
        int logins = server.received("login").size();
        // 550 ms passes the gap between logins that the base class waits out.
        Looping.run(550);
        API.getInstance().login(activity);
        click(dialog(activity.getClass().getSimpleName()), "yx_btn_swi_account");
        dialog("logindialog");
        // Reading with a default of true makes the assertion fail if the switch did not store
        // false.
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        Looping.run(3000);
        assertEquals(logins, server.received("login").size());
    }
}
