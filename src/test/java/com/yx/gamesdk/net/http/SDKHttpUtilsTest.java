/*
 * Tests the HTTP layer against the local SdkServer, which useAsProxy routes requests to. call()
 * clears a two-slot reply and executes the built request. Its Callback stores the parsed result in
 * slot 0 or the error message in slot 1, and call() then runs the main looper until either slot is
 * set or 5 s pass. Before each test BaseInfo.gContext is set to the Robolectric application.
 */
package com.yx.gamesdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SDKHttpUtilsTest {

    private SdkServer server;
    /**
     * Slot 0 holds the onNext result, slot 1 the onError message.
     */
    private final Object[] reply = new Object[2];

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends BaseData> void call(HttpRequestBuilder request, Class<T> type) throws Exception {
        // Both slots are cleared so an earlier call's reply is not taken for this one.
        reply[0] = null;
        reply[1] = null;
        request.build().execute(new Callback<T>(type) {
            @Override
            protected void onNext(T result) {
                reply[0] = result;
            }

            @Override
            protected void onError(int ret, String msg) {
                reply[1] = msg;
            }
        });
        // The wait's outcome is not checked: on a timeout both slots stay null and the caller's
        // assertion fails instead.
        Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null || reply[1] != null;
            }
        });
    }

    private HttpRequestBuilder login(String uname, String pwd) {
        return SDKHttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", uname).addParams("pwd", pwd).addParams("type", "1");
    }

    @Test
    public void repliesReachOnNextOrOnError() throws Exception {
        call(SDKHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", "yxtest01").addParams("pwd", "abc123"), BaseData.class);
        assertNotNull(reply[0]);

        call(login("yxtest01", "abc123"), LoginReturn.class);
        LoginReturn user = (LoginReturn) reply[0];
        assertEquals("yxtest01", user.getUname());
        assertNotNull(user.getSessionid());

        // A wrong password reaches onError carrying the server's message.
        call(login("yxtest01", "wrong"), LoginReturn.class);
        assertEquals("密码错误", reply[1]);

        // a reply that is no JSON (here a picture) is an error, and the loading dialog closes
        call(SDKHttpUtils.getInstance().post().url("http://img.sdk.example/gift/1.png")
                .isShowprogressDia(true, Robolectric.buildActivity(Activity.class).setup().get()), BaseData.class);
        // The non-JSON reply yields 请求数据失败, and the progress dialog opened through
        // isShowprogressDia is no longer showing.
        assertEquals("请求数据失败", reply[1]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredSessionLogsInAgainWithTheSavedAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        call(SDKHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", "yxtest02").addParams("pwd", "abc456"), BaseData.class);
        LoginInfoUtils.addLoginInfoToFile(app, "yxtest02", "abc456", true);
        // With no session and a stale phpsessid, the layer must log in again with the account just
        // saved to the file.
        BaseInfo.gSessionObj = null;

        call(SDKHttpUtils.getInstance().postBASE_URL().addDo("checkBindPhones")
                .addParams("phpsessid", "stale").addParams("uid", "1"), BaseData.class);
        Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return BaseInfo.gSessionObj != null;
            }
        });

        assertEquals("yxtest02", BaseInfo.gSessionObj.getUname());
        SdkServer.Request relogin = server.received("login").get(0);
        // The relogin sends the saved password, and 100 ms later the toast 已重新登录链接 shows.
        assertEquals("abc456", relogin.param("pwd"));
        Looping.run(100);
        assertEquals("已重新登录链接", ShadowToast.getTextOfLatestToast());
    }
}
