/*
 * Authenticates a user against the SDK server and turns the reply into an SDKUser. Both auth
 * overloads build a parameter map from the static BaseInfo settings, the caller's extension, the
 * SDK version code and device details. They sign the app id, channel id, extension and app key
 * with MD5 and send a blocking HTTP GET. parseAuthResult converts the JSON reply. Every failure
 * path, network or parse, yields an empty SDKUser instead of throwing, so callers must check the
 * returned user rather than catch errors.
 */
package com.yx.gather.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.SystemUtil;
import com.yx.gather.SDK;
import com.yx.gather.SDKUser;
import com.yx.gather.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证
 */

public class Verify {
    private static final String TAG = "TWVerify";

    /**
     * 验证用户身份信息
     *
     * @param activity  调用Verify的Activity
     * @param extension CP扩展参数
     * @return 如果身份信息验证正确，返回用户信息，否则返回空的SDKUser -- Caution：该方法不可以在主线程上调用
     */
    public static SDKUser auth(Activity activity, String extension) {
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("appID", BaseInfo.gAppId + "");
            paramsMap.put("channelID", BaseInfo.gChannelId);
            paramsMap.put("extension", extension);
            paramsMap.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());
            StringBuilder sb = new StringBuilder();
            sb.append("appID=");
            sb.append(BaseInfo.gAppId + "");
            sb.append("channelID=");
            sb.append(BaseInfo.gChannelId);
            sb.append("extension=");
            sb.append(extension);
            sb.append(BaseInfo.gAppKey);
            // The signed text joins the pairs with no separator and appends the app key raw, e.g.
            // app id 1001, channel "7", extension "e" gives "appID=1001channelID=7extension=e"
            // plus the key, hashed and lowercased. sdkVersionCode and the device fields are sent
            // but not signed.
            String sign = MD5.getMD5String(sb.toString()).toLowerCase();
            paramsMap.put("sign", sign);
            //手机品牌
            paramsMap.put("devicebrand", SystemUtil.getDeviceBrand());
            //手机型号
            paramsMap.put("model", SystemUtil.getSystemModel());
            //SDK版本号
            paramsMap.put("sdkversion", "1.0.1");
            //系统版本
            paramsMap.put("systemversion", SystemUtil.getSystemVersion());
            //运营商（0:未知，1:中国移动，2:中国联通，3:中国电信）
            paramsMap.put("mnos", "" + SystemUtil.getOperatorType(BaseInfo.gContext));
            // Blocking network call; any exception from here or from building the map is caught
            // below and turned into an empty SDKUser.
            String result = HttpUtils.httpGet("https://app.gamesdk.example/sdk/auth.php", paramsMap);
            Log.i("yx", "The sign is ： " + sign + ", The auth result is ：" + result);
            // Only this overload also forwards the sign and raw reply to SystemService under the
            // "TWVerify" tag.
            SystemService.getInstance().upInfoToServer("TWVerify", "The sign is " + sign + ", The auth result is " + result);
            return parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SDKUser();
    }

    /**
     * Same flow as the two-argument auth, but the given channelID replaces BaseInfo.gChannelId in
     * both the map and the signature. The operator lookup still uses BaseInfo.gContext, and
     * nothing is forwarded to SystemService.
     */
    public static SDKUser auth(Activity activity, String extension, String channelID) {
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("appID", com.yx.gamesdk.net.status.BaseInfo.gAppId + "");
            paramsMap.put("channelID", channelID);
            paramsMap.put("extension", extension);
            paramsMap.put("sdkVersionCode", SDK.getInstance().getSDKVersionCode());
            StringBuilder sb = new StringBuilder();
            sb.append("appID=");
            sb.append(com.yx.gamesdk.net.status.BaseInfo.gAppId + "");
            sb.append("channelID=");
            sb.append(channelID);
            sb.append("extension=");
            sb.append(extension);
            sb.append(com.yx.gamesdk.net.status.BaseInfo.gAppKey);
            String sign = MD5.getMD5String(sb.toString()).toLowerCase();
            paramsMap.put("sign", sign);
            //手机品牌
            paramsMap.put("devicebrand", SystemUtil.getDeviceBrand());
            //手机型号
            paramsMap.put("model", SystemUtil.getSystemModel());
            //SDK版本号
            paramsMap.put("sdkversion", "1.0.1");
            //系统版本
            paramsMap.put("systemversion", SystemUtil.getSystemVersion());
            //运营商（0:未知，1:中国移动，2:中国联通，3:中国电信）
            paramsMap.put("mnos", "" + SystemUtil.getOperatorType(BaseInfo.gContext));
            String result = HttpUtils.httpGet("https://app.gamesdk.example/sdk/auth.php", paramsMap);
            Log.i("yx", "The auth result is ：" + result);
            return parseAuthResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SDKUser();
    }


    /**
     * 网络请求返回数据解析
     */

    private static SDKUser parseAuthResult(String result) {
        // A null or empty reply returns an empty SDKUser without attempting to parse.
        if (result == null || TextUtils.isEmpty(result)) {
            return new SDKUser();
        }
        try {
            JSONObject authResult = new JSONObject(result);
            // A missing or non-integer "state" throws JSONException, which the catch below turns
            // into an empty SDKUser. Only state 1 counts as success.
            int state = authResult.getInt("state");
            if (state != 1) {
                Log.d("yx", "auth failed. the state is " + state);
                return new SDKUser();
            }
            JSONObject userInfo = authResult.getJSONObject("data");
            // For the channel matching gTencentMtype, optInt/optString make missing fields default
            // to 0 or "". On every other channel getInt/getString throw on any missing field, and
            // the whole result becomes an empty SDKUser.
            if (com.yx.gamesdk.net.status.BaseInfo.gChannelId.equals(com.yx.gamesdk.net.status.BaseInfo.gTencentMtype)){
                return new SDKUser(userInfo.optInt("userID"), userInfo.optString("sdkUserID"), userInfo.optString("username"),
                        userInfo.optString("sdkUserName"), userInfo.optString("token"), userInfo.optString("extension"));
            }else {
                return new SDKUser(userInfo.getInt("userID"), userInfo.getString("sdkUserID"), userInfo.getString("username"),
                        userInfo.getString("sdkUserName"), userInfo.getString("token"), userInfo.getString("extension"));
            }
        } catch (JSONException e) {
            Log.e("yx","back params no at all");
            return new SDKUser();
        }

    }
}
