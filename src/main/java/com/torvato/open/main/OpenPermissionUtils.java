/*
 * Asks for Android runtime permissions and opens the app's system settings page, reporting each
 * outcome through a callback. Every entry point first checks what it can settle directly. Only
 * when real work remains and the context is an Activity does it add a headless PermissionFragment.
 * That fragment's onCreate starts either the permission prompt or the settings screen. Its result
 * methods remove the fragment before notifying the caller. Below API 23 nothing counts as denied,
 * so permission requests succeed at once.
 */
package com.torvato.open.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：运行时权限申请、永久拒绝判断、跳转权限设置页
 */
public class OpenPermissionUtils {

    /**
     * onSuccess receives the full requested list; onFail receives only the permissions still not
     * granted.
     */
    public interface OpenPermissionCallback {
        void onSuccess(List<String> permissions);

        void onFail(List<String> permissions);
    }

    public interface OpenPermissionSettingsCallback {
        void onSuccess();

        void onFail();
    }

    private static final String FRAGMENT_TAG = "open_permission";
    /**
     * Request codes that tell the fragment's two result methods which flow they belong to.
     */
    private static final int REQUEST_PERMISSION = 1001;
    private static final int REQUEST_SETTINGS = 1002;

    /**
     * 已全部授权时直接回调成功；否则向用户申请，有拒绝的权限时回调onFail(被拒绝的权限)
     */
    public static void requestPermission(Context context, String[] permissions, OpenPermissionCallback callback) {
        // Example: asking for CAMERA and RECORD_AUDIO with CAMERA already granted gives denied =
        // [RECORD_AUDIO], but the fragment is still given and requests both.
        List<String> denied = getDenied(context, Arrays.asList(permissions));
        if (denied.isEmpty()) {
            callback.onSuccess(Arrays.asList(permissions));
        } else if (!(context instanceof Activity)) {
            callback.onFail(denied);
        } else {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.permissionCallback = callback;
            attach((Activity) context, fragment);
        }
    }

    /**
     * 是否有被永久拒绝（不再询问）的权限
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        // Returns true as soon as one still-denied permission reports false from
        // shouldShowRequestPermissionRationale; granted permissions are never checked.
        for (String permission : getDenied(context, permissions)) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开应用的权限设置页，用户返回后回调onSuccess；无法打开时回调onFail
     */
    public static void setPermission(Context context, OpenPermissionSettingsCallback callback) {
        // Opening settings also needs an Activity to host the fragment that waits for the return.
        if (!(context instanceof Activity)) {
            callback.onFail();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.settingsCallback = callback;
        attach((Activity) context, fragment);
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<String>();
        // Below API 23 the list stays empty, so every permission is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private static void attach(Activity activity, Fragment fragment) {
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state; the fragment's onCreate runs later, when the transaction executes, and every
        // fragment shares the same tag.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面Fragment，接收权限申请和设置页返回的结果
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Set by the static methods before attach; which callback is non-null picks the flow in
         * onCreate, and permissionCallback wins if both are set.
         */
        String[] permissions;
        OpenPermissionCallback permissionCallback;
        OpenPermissionSettingsCallback settingsCallback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissionCallback != null) {
                // Reached only when getDenied found something, which can happen only on API 23 and
                // above, where Fragment.requestPermissions exists.
                requestPermissions(permissions, REQUEST_PERMISSION);
            } else if (settingsCallback != null) {
                // A package: URI naming this app opens its own details page in system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                try {
                    startActivityForResult(intent, REQUEST_SETTINGS);
                } catch (Exception e) {
                    finish();
                    settingsCallback.onFail();
                }
            } else {
                // A fragment created with neither callback set has nothing to do, so it just
                // removes itself.
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSION) {
                return;
            }
            // The fragment is removed before the callback, so a callback that starts a new request
            // does not find this one still attached.
            finish();
            // 申请被打断时结果为空，按拒绝处理
            List<String> denied = new ArrayList<String>();
            // Walks the fragment's own permissions array rather than names; a grantResults array
            // shorter than that marks the missing entries as denied, e.g. two permissions with
            // results [GRANTED] deny the second.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                permissionCallback.onSuccess(Arrays.asList(permissions));
            } else {
                permissionCallback.onFail(denied);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // resultCode is ignored: returning from settings always counts as success, so the
            // caller must check the permissions again itself.
            if (requestCode == REQUEST_SETTINGS) {
                finish();
                settingsCallback.onSuccess();
            }
        }

        private void finish() {
            // getFragmentManager is null once the fragment is detached, so removal is skipped in
            // that case.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
