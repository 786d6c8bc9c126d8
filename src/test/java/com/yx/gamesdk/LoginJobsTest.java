package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veltevio.host.Looping;
import com.yx.gather.SDK;

import org.junit.Test;

public class LoginJobsTest extends YxScreenTest {

    @Test
    public void accountLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        post("do=reg&uname=player1&pwd=secret1");
        API.getInstance().login(activity);
        View login = dialog("logindialog");
        click(login, "yx_tv_alreadyaccount");
        type(login, "yx_account_login_account", "player1");
        type(login, "yx_account_login_password", "wrong");
        click(login, "yx_btn_login_account");
        assertTrue(toast("密码错误"));
        assertTrue(shown("logindialog"));
        assertEquals(null, SDK.getInstance().getSDKUser());

        type(login, "yx_account_login_password", "secret1");
        click(login, "yx_btn_login_account");
        await("login player1");
        assertEquals("player1", SDK.getInstance().getSDKUser().getUsername());
        Looping.run(200);
        assertFalse(shown("logindialog"));
    }
}
