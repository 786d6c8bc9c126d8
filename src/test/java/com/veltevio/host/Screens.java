package com.veltevio.host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** What the SDK tests share: raw calls to the server stand-in, and the SDK's screens found and filled in by id name. */
public final class Screens {

    private Screens() {
    }

    /** A raw call to the server stand-in, as the SDK's own requests reach it. */
    public static String post(String form) throws Exception {
        // The address is the SDK's own endpoint, so the server receives this call the same way it
        // receives the SDK's requests.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.sdk.example/sdk/index.php").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // With "\\A" as delimiter, next() returns the whole body as one token. An empty body makes
        // next() throw NoSuchElementException.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Registers uname with the password "pw" + uname, then waits out the SDK's 500 ms guard for the call that follows. */
    public static void register(String uname) throws Exception {
        post("do=reg&uname=" + uname + "&pwd=pw" + uname);
        // A wait of 550 ms clears the 500 ms guard with 50 ms to spare.
        Looping.run(550);
    }

    /** Logs in through the yx login dialog, once it shows, with an account already registered. */
    public static void loginScreen(Activity activity, String uname, String pwd) throws Exception {
        View login = dialog(activity, "logindialog", 10000);
        Looping.run(100);
        // This tap switches the dialog to the account form, so the fields must be filled after it.
        login.findViewById(id(activity, "yx_tv_alreadyaccount")).performClick();
        ((TextView) login.findViewById(id(activity, "yx_account_login_account"))).setText(uname);
        ((TextView) login.findViewById(id(activity, "yx_account_login_password"))).setText(pwd);
        login.findViewById(id(activity, "yx_btn_login_account")).performClick();
    }

    /** Runs the main looper until the dialog fragment with this tag is showing, and returns its view. */
    public static View dialog(final Activity activity, final String tag, long ms) throws Exception {
        assertTrue(tag + " not shown", Looping.until(ms, new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity, tag);
            }
        }));
        // This line is reached only once the assertion has seen the dialog showing. Otherwise the
        // test fails with the tag in its message.
        return fragment(activity.getFragmentManager(), tag).getView();
    }

    public static boolean shown(Activity activity, String tag) {
        // A fragment under this tag that is not a DialogFragment throws ClassCastException here. A
        // missing tag gives false.
        DialogFragment fragment = (DialogFragment) fragment(activity.getFragmentManager(), tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
    }

    /** The fragment with this tag, also among the dialogs' child fragments. */
    private static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        // A match at this level wins over child fragments. Children are then searched depth-first
        // from the last fragment back, stopping at the first match.
        for (int i = manager.getFragments().size() - 1; found == null && i >= 0; i--) {
            found = fragment(manager.getFragments().get(i).getChildFragmentManager(), tag);
        }
        return found;
    }

    public static int id(Activity activity, String name) {
        // An unknown name gives 0, so findViewById returns null and the failure shows up later as
        // a NullPointerException or a failed cast.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Tells whether a request with this key has reached the server stand-in. */
    public static Callable<Boolean> received(final SdkServer server, final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // This is true once at least one request under this key has arrived.
                return !server.received(key).isEmpty();
            }
        };
    }
}
