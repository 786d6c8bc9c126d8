/*
 * Sends an activation report for this app and device and records success in shared preferences.
 * The request is signed with the MD5 of the app key followed by the current time in milliseconds,
 * and that same time value is sent with it. For example, key K and time 1000 give sign
 * MD5("K1000").
 */
package com.yx.gamesdk.statistics.util;

import android.content.Context;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.Constants;

import org.json.JSONObject;

public class Util {

    /**
     * 激活上报（每个游戏只上报一次），成功后记录到 activate_xml
     */
    public static void activate(Context context) {
        long time = System.currentTimeMillis();
        String params = "do=activate&appid=" + BaseInfo.gAppId
                + "&mtype=" + BaseInfo.gChannelId
                + "&imei=" + CommonUtils.getDeviceParams(context)
                + "&time=" + time
                + "&sign=" + MD5.getMD5String(BaseInfo.gAppKey + time);
        // This is a blocking call, so activate must run off the main thread.
        HttpCallResult result = new HttpUtility().callHttpRequestAndResponse(
                "http://app.sdk.example/sdk/index.php", "utf8", params, HttpUtility.HttpMethod.POST);
        try {
            // Only a 200 status with ret equal to 1 in the JSON counts; in any other case nothing
            // is stored.
            if (result.state == 200 && new JSONObject(result.result).optInt("ret") == 1) {
                context.getSharedPreferences(Constants.ACTIVATE_XML, Context.MODE_PRIVATE).edit()
                        .putString(Constants.FLAG + BaseInfo.gAppId, Constants.YES).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
