/*
 * Calls API directly on a plain Activity with a local SdkServer, recording only the init answer
 * from callBack in initResult. init() starts initialisation and waits for that answer. The tests
 * cover a crash log written before init and uploaded by it, init being refused when the meta-data
 * is missing, and which role-report data types become userinfo requests.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.veltevio.host.Looping;
import com.veltevio.host.SdkServer;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;
import com.yx.gather.UserExtraData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    private SdkServer server;
    private Activity activity;
    /**
     * Null until onInitResult runs, so a null value means no init answer came.
     */
    private Integer initResult;

    private final SDKCallBack callBack = new SDKCallBack() {
        public void onInitResult(int code) {
            initResult = code;
        }

        public void onExitResult(boolean isExit) {
        }

        public void onLoginResult(SDKUser user) {
        }

        public void onLogoutResult(int code) {
        }

        public void onPayResult(int code) {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() throws Exception {
        API.getInstance().initSDK(activity, callBack);
        // The wait's result is not asserted; if no answer comes within 5000 ms, init() still
        // returns and the test's own checks fail later.
        Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return initResult != null;
            }
        });
    }

    @Test
    public void initAnswersOnInitResultAndUploadsThePendingCrashLog() throws Exception {
        // Set before the crash so the storage state seen while the crash is handled counts as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread crash = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        crash.start();
        // join makes the thread's uncaught exception finish before init runs, so the crash info
        // exists when init looks for it.
        crash.join();

        init();

        assertEquals(Integer.valueOf(1), initResult);
        SdkServer.Request upload = server.received("sdkErrorLog").get(0);
        assertTrue(upload.param("msg").contains("IllegalStateException: boom"));
        // The upload's error_time must equal the ERRORLOGTIME value stored in preferences.
        assertEquals(SPUtils.get(activity, "ERRORLOGTIME", ""), upload.param("error_time"));
        Looping.run(200);
        // After the upload, the stored crash info is cleared, so the same crash is not sent again.
        assertNull(CrashHandlerInfoUtils.getCrashHandlerInfo(activity));
    }

    @Test
    public void initWithoutGameIdAndKeyShowsTheFatalDialogAndNoInitResult() throws Exception {
        // With no meta-data the game id and key are missing, which makes init fail.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;

        API.getInstance().initSDK(activity, callBack);
        Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return !server.received("login").isEmpty();
            }
        });
        // The fatal dialog is looked for only after the login request and another 500 ms.
        Looping.run(500);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR : 参数不全", shadowOf(dialog).getTitle().toString());
        // A refused init never calls onInitResult.
        assertNull(initResult);
    }

    @Test
    public void roleReportsPostTypesTwoToFourAndRefuseSeven() throws Exception {
        init();
        for (int type = 2; type <= 4; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleName("role" + type);
            API.getInstance().submitExtendData(activity, data);
        }
        Looping.until(5000, new Callable<Boolean>() {
            public Boolean call() {
                return server.received("userinfo").size() == 3;
            }
        });
        // Index 1 holds type 3, so the reports reach the server in the order they were submitted.
        assertEquals("3", server.received("userinfo").get(1).param("dataType"));
        assertEquals("role4", server.received("userinfo").get(2).param("roleName"));

        UserExtraData wrong = new UserExtraData();
        wrong.setDataType(7);
        API.getInstance().submitExtendData(activity, wrong);
        Looping.run(500);
        // Type 7 is refused with a toast, and no fourth userinfo request is sent.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:7"));
        assertEquals(3, server.received("userinfo").size());
    }
}
