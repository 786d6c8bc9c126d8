/*
 * Requests a payment order from the server and turns the reply into an Order. getOrder reads the
 * logged-in SDKUser and copies the PayParams fields, together with the app, agent, site and
 * channel ids, into a form map. It signs the map with the MD5 of the app key followed by the
 * current millisecond timestamp, posts it through HttpUtils.httpPost and hands the body to
 * parseOrderResult. Failures return null instead of throwing, so callers must check for null.
 */
package com.yx.gather.order;

import android.app.Activity;
import android.util.Log;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKUser;
import com.yx.gather.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderUtils {
	private static final String TAG = " OrderUtils";

	//获取订单
	public static Order getOrder(Activity activity,PayParams data) {
		try {
			SDKUser user = SDK.getInstance().getSDKUser();
			if(user == null) {
				Log.i("yx", "The user now not logined. the token is null");
				return null;
			}
			Log.e("yx", "uid : " + user.getUserID());
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "get_oi");
			params.put("os", "android");
			params.put("gmi", BaseInfo.gAppId);
			params.put("agi", CommonFunctionUtils.getAgentId(activity));  //代理ID
			params.put("sti", CommonFunctionUtils.getSiteId(activity));	  //站点ID
			params.put("oiM", data.getPrice() + "");
			params.put("uri", SDK.getInstance().getSDKUser().getUserID() + "");
			params.put("urN", SDK.getInstance().getSDKUser().getUsername() + "");
			params.put("rli", data.getRoleId());					//角色ｉｄ
			params.put("rlN", data.getRoleName());					//角色名称
			params.put("srvri", data.getServerId());				//服务器ｉｄ
			params.put("srvrN", data.getServerName());				//服务器名称
			params.put("ext", data.getExtension());		
			params.put("prdti", data.getProductId());
			params.put("prdtN", data.getProductName());
			params.put("prdtD", data.getProductDesc());
			params.put("lyi", BaseInfo.gChannelId);
			params.put("lyUri", SDK.getInstance().getSDKUser().getSdkUserID());
			// Reads the integer meta-data YX_RATIO. HttpUtils gives 0 when the key is absent, -1
			// without meta-data and 1000 when the lookup fails, and the number is sent as text.
			params.put("ratio", HttpUtils.getIntFromMateData(activity, "YX_RATIO") + "");

			// 时间戳
			long timeStamp = System.currentTimeMillis();
			// The one timestamp feeds both time and sign, so the two values always match; e.g.
			// 1700000000000 is sent as time and signed as the app key plus "1700000000000".
			params.put("time", timeStamp + "");
			// 签名：appkey + 时间戳
			params.put("sign", MD5.getMD5String(BaseInfo.gAppKey + timeStamp));

			String result = HttpUtils.httpPost("https://app.sdkhost.example/sdk/pm.php", params);

			Log.i("yx", "获取订单 The order result is : " + result);
			return parseOrderResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static Order parseOrderResult(String orderResult) {
		try {
			JSONObject resultJson = new JSONObject(orderResult);
			int code = resultJson.getInt("ret");
			// Only ret 1 yields an Order. Any other code, a missing key or a non-JSON body,
			// including the null from a failed post, ends in null.
			if (code == 1) {
				JSONObject data = resultJson.getJSONObject("data");
				return new Order(data.getString("oi"), data.getString("extension"), data
						.getString("ntfUrl"));
			} else {
				// 输出错误信息
				Log.e("yx", "getorder fail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
