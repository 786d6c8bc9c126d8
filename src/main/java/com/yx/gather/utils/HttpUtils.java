/*
 * Reads values from the app's manifest meta-data and sends form-encoded GET and POST requests with
 * HttpURLConnection. Each meta-data getter fetches ApplicationInfo with GET_META_DATA and swallows
 * lookup errors, returning a fixed default. The Map overloads copy entries into NameValuePair
 * lists and delegate to the List versions. Those URL-encode the pairs as UTF-8, pick a User-Agent
 * by API level, read the reply line by line and return it as one string, or null on failure.
 */
package com.yx.gather.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;

import com.yx.gamesdk.base.CommonFunctionUtils;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

	/**
	 * Returns false when the app info, its meta-data or the key is missing, or when the lookup
	 * throws.
	 */
	public static boolean getBooleanFromMateData(Context context, String key) {

		PackageManager pm = context.getPackageManager();
		Bundle metaData = null;
		boolean data = false;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				data = metaData.getBoolean(key, false);
			}
		} catch (Exception e) {
		}
		return data;

	}
	
	/**
	 * The default depends on the path: 1000 if the lookup throws, -1 if the app has no meta-data,
	 * 0 if the key is absent. Callers cannot tell these from real stored values.
	 */
	public static int getIntFromMateData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		Bundle metaData = null;
		int data = 1000;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				data = metaData.getInt(key, 0);
			} else{
				data = -1;
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	/**
	 * Returns the raw value, which is null for an absent key, or the Boolean false when there is
	 * no meta-data or the lookup throws.
	 */
	public static Object getObjectFromMateData(Context context, String key) {

		PackageManager pm = context.getPackageManager();
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				return metaData.get(key);
			}
		} catch (Exception e) {

		}
		return false;

	}
	

	
	/**
	 * Tries the key as an int first and falls back to getString when that gives 0. An int 5 yields
	 * "5", while a string value makes getInt return its default 0, so the string itself comes
	 * back. A stored int 0 also takes the getString path. No meta-data gives "" and an exception
	 * gives "1000".
	 */
	public static String getStringFromMateData(Context context, String key) {
		
		PackageManager packageManager = context.getPackageManager();
		
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = null;
			String data = "";
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (metaData != null) {
				data = metaData.getInt(key, 0) + "";
				if(data.equals("0")){
					data = metaData.getString(key);
				}
			}
			return data;
			
		} catch (Exception e) {
			return "1000";
		}
	}
	
	//Get请求方式
	public static String httpGet(String url, List<NameValuePair> params) {
		// A null list leaves the URL ending in a bare question mark. Otherwise the pairs follow in
		// list order, e.g. a=1 and b=x y become a=1&b=x+y.
		String strUrl = url + "?"
				+ (params != null ? URLEncodedUtils.format(params, "UTF-8") : "");

		String result = null;
		HttpURLConnection conn = null;
		InputStreamReader is = null;
		BufferedReader reader = null;

		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();

			// 按系统版本设置User-Agent
			if(CommonFunctionUtils.getAPIVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1){
				conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; YXGAME");
			}
			else {
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
			}
			is = new InputStreamReader(conn.getInputStream());
			reader = new BufferedReader(is);
			StringBuffer sb = new StringBuffer();
			String temp = null;
			// readLine drops line breaks, so a multi-line reply comes back joined into one line.
			while ((temp = reader.readLine()) != null) {
				sb.append(temp);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	//Get请求方式
	public static String httpGet(String url, Map<String, String> params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				String val = params.get(key);
				nameValuePairs.add(new BasicNameValuePair(key, val));
			}
		}
		return httpGet(url, nameValuePairs);
	}
	
	//Post请求方式
	public static String httpPost(String url, List<NameValuePair> params) {
		// The body is the UTF-8 form encoding of the pairs, or empty when params is null.
		String str = "";
		if (params != null) {
			str = URLEncodedUtils.format(params, "UTF-8");
		}

		Log.i("yx", "getorder str : " + str);

		String result = null;
		HttpURLConnection conn = null;
		InputStreamReader is = null;
		BufferedReader reader = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");

			// 按系统版本设置User-Agent
			if(CommonFunctionUtils.getAPIVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1){
				conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; YXGAME");
			}
			else {
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
			}

			// writeBytes sends only the low byte of each char, which fits the already
			// percent-encoded ASCII body.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(str);
			out.flush();
			out.close();

			// Only HTTP 200 reads the body; any other status leaves result null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = new InputStreamReader(conn.getInputStream());
				reader = new BufferedReader(is);
				StringBuffer sb = new StringBuffer();
				String temp = null;
				while ((temp = reader.readLine()) != null) {
					sb.append(temp);
				}
				result = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		//上传Log到服务器
		SystemService.getInstance().upInfoToServerThread("getOrderResult", "The order result is : " + result);

		return result;
	}

	//Post请求方式
	public static String httpPost(String url, Map<String, String> params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				String val = params.get(key);
				nameValuePairs.add(new BasicNameValuePair(key, val));
			}
		}
		return httpPost(url, nameValuePairs);
	}

}
