/*
 * Robolectric tests for PayWebDialog. open fills a PayInfo, shows the dialog on a fixed URL and
 * wires a callback that records each outcome in results. The tests drive the page through the
 * "bhWebUtils" JavaScript bridge the way a WebView would, and the close flow through views found
 * by resource name. They check the loaded URL, the success Bundle built from PayInfo with a state
 * entry, the fixed fail and cancel texts, and that the dialogs are dismissed.
 */
package com.torvato.sdk.framework.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayWebDialogTest {
    private static final String URL = "http://pay.example/h5pay?no=N1";
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Holds the Bundle from the most recent onSuccess, so the success test can inspect its fields.
     */
    private Bundle success;

    private final SdkResultCallback callback = new SdkResultCallback() {
        public void onSuccess(Bundle bundle) { success = bundle; results.add("success"); }
        public void onFail(String msg) { results.add("fail:" + msg); }
        public void onCancel(String msg) { results.add("cancel:" + msg); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PayWebDialog open() {
        PayInfo info = new PayInfo();
        info.setMoney("6");
        info.setOrderNoM("M100");
        info.setOrderName("60钻石");
        info.setRoleId("r1");
        info.setRoleName("剑客");
        info.setRoleLevel("12");
        info.setServerId("s1");
        info.setServerName("一区");
        // The constructor takes the activity, the page URL, the result callback and the order
        // details, in that order.
        PayWebDialog dialog = new PayWebDialog(activity, URL, callback, info);
        dialog.show();
        return dialog;
    }

    private View view(Dialog dialog, String name) {
        // Looks ids up by name at run time. An unknown name gives id 0, findViewById then returns
        // null, and the test fails with NullPointerException.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** Calls the page's bhWebUtils.<name>() as a WebView would: only @JavascriptInterface methods are reachable. */
    private void callJs(PayWebDialog dialog, String name) throws Exception {
        // Reads the object that the dialog registered on its web field under "bhWebUtils".
        Object js = shadowOf(dialog.web).getJavascriptInterface("bhWebUtils");
        // getMethod finds only public methods, here with no arguments, and throws
        // NoSuchMethodException when none has that name.
        Method method = js.getClass().getMethod(name);
        assertNotNull(name + " not callable from JS", method.getAnnotation(JavascriptInterface.class));
        method.invoke(js);
        // Running the queued main-looper tasks lets any work the bridge posted, such as callbacks
        // or dismissal, finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSuccessGivesPayInfoBundle() throws Exception {
        PayWebDialog dialog = open();
        // The page must load exactly the given URL, with nothing added to it.
        assertEquals(URL, shadowOf(dialog.web).getLastLoadedUrl());
        callJs(dialog, "paySuccess");
        assertEquals("[success]", results.toString());
        // Bundle keys are snake_case forms of the PayInfo fields, so setOrderNoM becomes
        // "order_no_m".
        assertEquals("6", success.getString("money"));
        assertEquals("M100", success.getString("order_no_m"));
        assertEquals("60钻石", success.getString("order_name"));
        assertEquals("r1", success.getString("role_id"));
        assertEquals("剑客", success.getString("role_name"));
        assertEquals("12", success.getString("role_level"));
        assertEquals("s1", success.getString("server_id"));
        assertEquals("一区", success.getString("server_name"));
        // A "state" entry of "success" is added alongside the copied fields.
        assertEquals("success", success.getString("state"));
        // A successful page result also dismisses the dialog.
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void pageFailGivesFailText() throws Exception {
        callJs(open(), "payFail");
        // The failure callback gets the fixed text 支付失败, with nothing taken from the page.
        assertEquals("[fail:支付失败]", results.toString());
    }

    @Test
    public void closeAsksThenCancels() {
        PayWebDialog dialog = open();
        // After the help view is clicked, the close view must be visible.
        view(dialog, "payweb_help").performClick();
        assertEquals(View.VISIBLE, view(dialog, "payweb_close").getVisibility());
        view(dialog, "payweb_close").performClick();
        // The confirmation is the latest Dialog shown, and its message and positive button are
        // also found by name.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出支付吗？", ((TextView) view(confirm, "torvato_dialog_message")).getText().toString());
        view(confirm, "torvato_dialog_positive").performClick();
        // Idling lets the cancel callback and any dismissals posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming produces exactly one callback, a cancel with the fixed text 支付已取消, and closes
        // both dialogs.
        assertEquals("[cancel:支付已取消]", results.toString());
        assertEquals(false, dialog.isShowing());
        assertEquals(false, confirm.isShowing());
    }
}
