/*
 * Checks that the application Robolectric starts has given SDK the app, its meta-data and its
 * params. It also checks that an uncaught exception on a new thread is written to the crash file
 * and its time stored under ERRORLOGTIME.
 */
package com.yx.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YXApplicationTest {

    @Test
    public void startHoldsTheAppAndWritesUncaughtExceptionsToTheCrashFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, SDK.getInstance().getApplication());
        // YX_GAME_ID must come from the application's meta-data as the integer 1001.
        assertEquals(1001, SDK.getInstance().getMetaData().getInt("YX_GAME_ID"));
        assertNotNull(SDK.getInstance().getSDKParams());

        // Crash writing needs external storage reported as mounted. join returns only after the
        // thread has died, so the uncaught-exception handler has run by then.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        thread.start();
        thread.join();

        String crash = CrashHandlerInfoUtils.getCrashHandlerInfo(app);
        // The tab-prefixed at checks that stack frames were written and not only the message.
        assertTrue(crash, crash.contains("IllegalStateException: boom") && crash.contains("\tat "));
        assertNotEquals("", SPUtils.get(app, "ERRORLOGTIME", ""));
    }
}
