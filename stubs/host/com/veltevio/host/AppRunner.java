package com.veltevio.host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltevio.h5.BuildConfig;
import com.veltevio.h5.MainActivity;

import org.egret.launcher.h5.BaseActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start. Plays the Android host's and the game's part around the app, and no more: starts
 * the server stand-in, points the JVM proxy at it, runs MainActivity under Robolectric (the
 * Android host) with native graphics, prints every callJS payload, toast, notification, window and
 * text put on the clipboard, hands each SMS the app sends to the server stand-in as the phone
 * network would, and reads commands from standard input as the game page and the player would:
 * <pre>
 *   game CODE [json or text]   post a request code through the Egret stand-in
 *   back                       press Back on the topmost window
 *   type ID-NAME TEXT          type into a view of the topmost windows
 *   click ID-NAME              click a view of the topmost windows (one without a name by its text);
 *                              in a list row, one that takes no clicks itself taps the row
 *   shot FILE.png              save the topmost window as a picture
 *   wait MS                    run the main looper while replies arrive
 *   start CLASS                start an activity of the app as the launcher does
 *   server NAME VALUE          set one setting of the app's game on the server stand-in
 *   broadcast ACTION           send the app a system broadcast
 *   install PACKAGE            put an app of that package on the phone
 *   quit
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w820dp-h480dp-land", shadows = BuildMetaData.class)
public class AppRunner {

    private static final PrintStream OUT = System.out;
    /** The player's phone number, from which the phone network delivers the app's SMS to the server. */
    private static final String PHONE = "13900000000";

    private SdkServer server;
    private Activity activity;
    private final Map<View, String> windows = new LinkedHashMap<View, String>();
    private int toasts;
    private final Set<Notification> notifications = new HashSet<Notification>();
    /** The activities started over MainActivity, until they finish, with how each was started. */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> pages
            = new LinkedHashMap<ActivityController<? extends Activity>, ShadowActivity.IntentForResult>();

    public static void main(String[] args) throws Exception {
        // the -Dmeta.NAME=VALUE given to mvn (the build writes them there): meta-data the app is built with
        FileInputStream meta = new FileInputStream("target/meta.properties");
        System.getProperties().load(meta);
        meta.close();
        Result result = JUnitCore.runClasses(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            OUT.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        server = SdkServer.start(0).useAsProxy();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
        BaseActivity.gameSide = new BaseActivity.GameSide() {
            @Override
            public void onCallJS(String json) {
                OUT.println("callJS " + json);
            }
        };
        final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                OUT.println("clipboard " + clipboard.getPrimaryClip().getItemAt(0).getText());
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OUT.println("started " + activity.getClass().getName());
        settle(500);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        OUT.print("> ");
        OUT.flush();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty() && !line.startsWith("#")) {
                try {
                    command(line);
                } catch (Exception e) {
                    OUT.println("error: " + e);
                }
                if (activity.isFinishing()) {
                    OUT.println("finished " + activity.getClass().getName());
                    break;
                }
            }
            OUT.print("> ");
            OUT.flush();
        }
        server.stop();
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String verb = words[0];
        if (verb.equals("game")) {
            ((BaseActivity) activity).postNativeMessage(Integer.parseInt(words[1]),
                    words.length > 2 ? words[2] : null);
            settle(300);
        } else if (verb.equals("back")) {
            View top = topWindow();
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle(300);
        } else if (verb.equals("type")) {
            ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
            settle(100);
        } else if (verb.equals("click")) {
            tap(find(words[1]));
            settle(300);
        } else if (verb.equals("shot")) {
            View top = topWindow();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()),
                    Bitmap.Config.ARGB_8888);
            top.draw(new Canvas(bitmap));
            FileOutputStream file = new FileOutputStream(words[1]);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            file.close();
            OUT.println("saved " + words[1]);
        } else if (verb.equals("wait")) {
            settle(Long.parseLong(words[1]));
        } else if (verb.equals("start")) {
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), words[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            settle(300);
        } else if (verb.equals("server")) {
            server.m.games.get(BuildConfig.KEY).put(words[1], words[2]);
            OUT.println("server " + words[1] + " = " + words[2]);
        } else if (verb.equals("broadcast")) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(words[1]));
            settle(1000);
        } else if (verb.equals("install")) {
            PackageInfo app = new PackageInfo();
            app.packageName = words[1];
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            OUT.println("installed " + words[1]);
        } else {
            OUT.println("commands: game CODE [data] | back | type ID TEXT | click ID | shot FILE | wait MS"
                    + " | start CLASS | server NAME VALUE | broadcast ACTION | install PACKAGE | quit");
        }
    }

    /** Runs the looper, then prints the toasts, notifications, windows and activities that appeared. */
    private void settle(long ms) {
        Looping.run(ms);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            OUT.println("toast " + (text != null ? text : describe(ShadowToast.getLatestToast().getView())));
        }
        for (Notification posted : Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notifications.add(posted)) {
                OUT.println("notification " + posted.extras.getString(Notification.EXTRA_TITLE) + ": "
                        + posted.extras.getString(Notification.EXTRA_TEXT));
            }
        }
        ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms != null) {
            OUT.println("sms to " + sms.getDestinationAddress() + " " + sms.getText());
            server.yx.smsArrived(PHONE, sms.getText());
            Shadows.shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        }
        ShadowActivity.IntentForResult startedForResult;
        while ((startedForResult = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent started = startedForResult.intent;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                grant(started);
                continue;
            }
            OUT.println("activity " + started.getComponent() + " " + started.getExtras());
            if (started.getComponent() != null) {
                try {
                    ActivityController<? extends Activity> page = Robolectric.buildActivity(
                            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                            started).setup();
                    Activity next = page.get();
                    if (next instanceof MainActivity) {
                        activity = next;
                    } else {
                        pages.put(page, startedForResult);
                    }
                    Looping.run(300);
                } catch (Exception e) {
                    OUT.println("  not started: " + e);
                }
            }
        }
        for (ActivityController<? extends Activity> page : new ArrayList<ActivityController<? extends Activity>>(pages.keySet())) {
            if (page.get().isFinishing()) {
                // a finished page closes with its windows, and hands MainActivity its result when started for one
                ShadowActivity.IntentForResult start = pages.remove(page);
                page.pause().stop().destroy();
                WindowManagerGlobal.getInstance().closeAll(page.get().getActivityToken(), null, null);
                OUT.println("finished " + page.get().getClass().getName());
                if (start.requestCode >= 0) {
                    Shadows.shadowOf(activity).receiveResult(start.intent,
                            Shadows.shadowOf(page.get()).getResultCode(), Shadows.shadowOf(page.get()).getResultIntent());
                    Looping.run(300);
                }
            }
        }
        List<View> now = roots();
        for (View root : new ArrayList<View>(windows.keySet())) {
            if (!now.contains(root)) {
                OUT.println("closed " + windows.remove(root));
            }
        }
        for (View root : now) {
            if (!windows.containsKey(root)) {
                windows.put(root, describe(root));
                OUT.println("window " + windows.get(root));
            }
        }
    }

    /** The player allows what the app asks for. */
    private void grant(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        OUT.println("permission granted " + Arrays.toString(names));
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static List<View> roots() {
        List<View> views = new ArrayList<View>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown() && !(root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST)) {
                views.add(root);
            }
        }
        return views;
    }

    private static View topWindow() {
        List<View> views = roots();
        return views.get(views.size() - 1);
    }

    /** Clicks as a finger's tap does: a view in a list row that takes no clicks itself taps the row. */
    private static void tap(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (view.hasOnClickListeners() || !(row.getParent() instanceof AdapterView)) {
            view.performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The view named {@code idName} in the topmost window that has one. */
    private static View find(String idName) {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(idName, "id", "android");
        }
        List<View> views = roots();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = id == 0 ? withText(views.get(i), idName) : views.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " in " + Arrays.toString(views.toArray()));
    }

    /** A view without a name is found by its text, without line breaks (the float ball: 用户中心). */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().replace("\n", "").equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts and named views of a window, as a player would see them. */
    private static String describe(View root) {
        StringBuilder text = new StringBuilder(root.getClass().getSimpleName()).append(":");
        describe(root, text);
        return text.toString();
    }

    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        if (view.getId() > 0) {
            try {
                name = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                name = "";
            }
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText) {
                shown = ((EditText) view).getHint();
            }
            text.append(" ").append(name).append("[").append(shown).append("]");
        } else if (!name.isEmpty() && (view.isClickable() || !(view instanceof ViewGroup))) {
            text.append(" ").append(name);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }
}
