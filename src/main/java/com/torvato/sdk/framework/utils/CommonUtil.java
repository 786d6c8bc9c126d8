/*
 * Static helpers used across the SDK: resource lookup by name, MD5 hex digests, device and package
 * queries, app icon conversion, and background bitmap download. The IMEI and MAC queries catch
 * every exception and return an empty string instead, so callers see "" for anything they cannot
 * read. downLoadBitmap is the one asynchronous helper; it answers through the caller's Handler, so
 * the Handler's looper decides which thread gets the result.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 描述：通用工具
 */
public class CommonUtil {

    /**
     * 按名称取字符串资源，找不到时返回空串
     */
    public static String getStringByName(String name, Context context) {
        int id = getResourcesID(name, "string", context);
        // The 0 check matters because context.getString(0) would throw
        // Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * 按名称和类型取资源ID，找不到时返回0
     */
    public static int getResourcesID(String name, String type, Context context) {
        // The name is looked up in the host app's package, so the resource must be part of the
        // app's merged resources.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String Md5(String text) {
        try {
            // Hashes the UTF-8 bytes of the text; the result is always 32 lowercase hex
            // characters, or "" if hashing throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the signed byte unsigned, so -1 prints as "ff" instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 无权限或取不到时返回空串
     */
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // A null device ID is also turned into "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // WIFI_SERVICE is taken from the application context; a null MAC address or any
            // exception gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkPackInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package data; only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 应用图标，总是BitmapDrawable
     */
    public static Drawable getAppIcon(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        if (icon instanceof BitmapDrawable) {
            return icon;
        }
        // Vector and adaptive icons can report -1 for intrinsic size; clamping to 1 keeps
        // createBitmap from throwing, so -1 gives a 1x1 bitmap.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw nothing onto the canvas.
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 子线程下载图片：成功发送what=1(obj为Bitmap)，失败发送what=-1
     */
    public static void downLoadBitmap(final String url, final Handler handler) {
        // Each call starts its own thread; nothing is pooled or cancellable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after 10 seconds.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data that is not an image, and that case also
                    // ends as what=-1 below.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnects on success and failure alike, before any message is sent.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (bitmap != null) {
                    handler.obtainMessage(1, bitmap).sendToTarget();
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
