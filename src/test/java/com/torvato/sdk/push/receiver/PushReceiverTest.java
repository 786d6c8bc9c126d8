/*
 * Checks the push receiver: an ACTION_USER_PRESENT broadcast makes it fetch pushes from the server
 * and post one notification for each, which the test reads back by the push's id. A push of type
 * "2" opens its dst_url in an ACTION_VIEW intent. A push of type "1" starts the activity named
 * "com.veltevio.h5.MainActivity" in its package_name. An empty push list still sends one "m_push"
 * request but posts no notification.
 */
package com.torvato.sdk.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A plain Application is used, so only the receiver and what it starts run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiverTest {
    private SdkServer server;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void broadcastPostsEachPushAndTapOpensItsUrlOrPackage() throws Exception {
        server.shell.pushes.add(new JSONObject().put("id", 1).put("push_title", "新服开启").put("push_desc", "快来")
                .put("push_type", "2").put("dst_url", "http://www.example.com/news"));
        server.shell.pushes.add(new JSONObject().put("id", 2).put("push_title", "回归有礼").put("push_desc", "登录领取")
                .put("push_type", "1").put("package_name", app.getPackageName()));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Both pushes are posted, so each shows up as one notification.
        assertTrue(Looping.until(5000, () -> notifications.size() == 2));

        // Notification ids are the pushes' "id" values, 1 and 2.
        Notification url = notifications.getNotification(1);
        assertEquals("新服开启", url.extras.getString(Notification.EXTRA_TITLE));
        url.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com/news", opened.getDataString());

        Notification pkg = notifications.getNotification(2);
        assertEquals("回归有礼", pkg.extras.getString(Notification.EXTRA_TITLE));
        pkg.contentIntent.send();
        assertEquals("com.veltevio.h5.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPushListPostsNothing() throws Exception {
        server.shell.pushes.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(Looping.until(5000, () -> server.received("m_push").size() == 1));
        // The pause gives a late notification time to appear before the zero count is checked.
        Looping.run(300);
        assertEquals(0, notifications.size());
    }
}
