/*
 * Robolectric tests for HttpClient against a local SdkServer started on a free port and used as a
 * proxy, so the sdk.example URLs reach it. The server answers the "torvato_echo" action by echoing
 * the name parameter as JSON. The callback appends either the body or "code:message" to results,
 * which the assertions read in order. Looping.until waits up to 5000 ms for each asynchronous
 * reply, and tearDown stops the server after every test.
 */
package com.torvato.sdk.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private SdkServer server;
    private HttpClient client;
    private final List<String> results = new ArrayList<>();

    private final HttpCallBack callBack = new HttpCallBack() {
        public void onSuccess(String result) { results.add(result); }
        public void onFail(int code, String msg) { results.add(code + ":" + msg); }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port.
        server = SdkServer.start(0).useAsProxy();
        // Builds the reply by inserting the name parameter into a JSON object, so a corrupted
        // parameter shows up as a different body.
        server.on("torvato_echo", r -> "{\"name\":\"" + r.param("name") + "\"}");
        client = new HttpClient(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpParams params(String url, boolean loading) {
        HashMap<String, String> map = new HashMap<>();
        map.put("do", "torvato_echo");
        // The space, the Chinese text and the '&' check that parameters are encoded and decoded
        // intact by both post and get.
        map.put("name", "张三 &1");
        // The last two arguments are the loading flag and the loading text.
        return new HttpParams(url, map, loading, "请稍候");
    }

    @Test
    public void post2AndGet2ReachServer() throws Exception {
        client.post(params("http://sdk.example/api.php", true), callBack);
        // The dialog is already showing when post returns, so the request runs asynchronously. It
        // must be gone once the callback has run.
        assertTrue(client.loadingDialog.isShowing());
        assertTrue(Looping.until(5000, () -> results.size() == 1));
        assertFalse(client.loadingDialog.isShowing());
        // With the loading flag false, no dialog is expected for the get.
        client.get(params("http://sdk.example/api.php", false), callBack);
        assertTrue(Looping.until(5000, () -> results.size() == 2));
        // List.toString joins the entries with ", " inside brackets, so both methods must have
        // returned the same echo.
        assertEquals("[{\"name\":\"张三 &1\"}, {\"name\":\"张三 &1\"}]", results.toString());
        // Exactly two requests reached the handler, one per method.
        assertEquals(2, server.received("torvato_echo").size());
    }

    @Test
    public void emptyUrlAndServerErrorFail() throws Exception {
        client.post(params("", true), callBack);
        // An empty URL fails synchronously, since no waiting happens before this check, and
        // reports code 404 with that message.
        assertEquals("[404:请求地址不能为空]", results.toString());
        // A null parameter map and null loading text are accepted. The unknown path makes the
        // server answer with an error.
        client.get(new HttpParams("http://sdk.example/none.php", null, false, null), callBack);
        assertTrue(Looping.until(5000, () -> results.size() == 2));
        // Server failures are reported as 404 with this prefix, followed by detail text. The first
        // argument prints the actual result when the check fails.
        assertTrue(results.get(1), results.get(1).startsWith("404:网络请求失败:"));
    }
}
