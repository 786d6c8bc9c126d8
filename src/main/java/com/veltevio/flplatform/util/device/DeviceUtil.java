/*
 * Static helpers that read device state for callers. They report the MAC address, a text summary
 * and a numeric class of the active network, and the external storage path and free space. When
 * the state is missing they return fixed values such as "", "not net", "no sd card", "0" or 0, not
 * null.
 */
package com.veltevio.flplatform.util.device;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

public class DeviceUtil {
    public static String getMacAddress(Activity activity){
        WifiManager wifiManager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each step may yield null, and the null checks carry that through so the method returns
        // "" instead of throwing.
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String macAddress = wifiInfo == null ? null : wifiInfo.getMacAddress();
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Joins type, subtype and extra info with dashes, as in "TYPE-SUBTYPE-EXTRA"; StringBuffer
     * appends a null part as the text "null".
     */
    public static String getNetworkDetail(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()){
            StringBuffer buffer = new StringBuffer();
            buffer.append(info.getTypeName());
            buffer.append("-");
            buffer.append(info.getSubtypeName());
            buffer.append("-");
            buffer.append(info.getExtraInfo());

            return buffer.toString();
        } else {
            return "not net";
        }
    }

    public static String getSDCardRoot(){
        if (hasExternalStorage()){
            // The trailing slash lets callers append a file name directly; callers must check for
            // the "no sd card" text themselves.
            return Environment.getExternalStorageDirectory().getPath() + "/";
        } else {
            return "no sd card";
        }
    }

    public static String getSDCardSpace(){
        if (hasExternalStorage()){
            // Free bytes as a decimal string; for example 2147483648 becomes "2147483648".
            long space = Environment.getExternalStorageDirectory().getFreeSpace();
            return Long.toString(space);
        } else {
            return "0";
        }
    }

    public static boolean hasExternalStorage(){
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean networkAvailable(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()){
            return true;
        } else {
            return false;
        }
    }

    /*
    * 0 no network, 1 mobile, 2 other
    * */
    public static int networkType(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()){
            int type = info.getType();

            if (type == ConnectivityManager.TYPE_MOBILE){
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }
}
