/*
 * Performs one blocking HTTP call and returns a result object instead of throwing.
 * callHttpRequestAndResponse appends params to the address for GET or writes them as a form body
 * for POST. It then reads the body, from the error stream when the status is 400 or above. Any
 * exception becomes status 555, with the exception text as the result. getErrMsgInner turns a
 * result into a short JSON error string for callbacks.
 */
package com.yx.gamesdk.net.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 同步 HTTP 请求（须在子线程调用）
 */
public class HttpUtility {

    public static final int STATE_LOCAL_ERROR = 555;

    private static final int TIMEOUT = 10 * 1000;

    public enum HttpMethod {
        GET, POST
    }

    /**
     * @param params k=v&k=v 形式的参数，POST 时作为请求体，GET 时拼在地址后
     */
    public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpMethod method) {
        HttpCallResult callResult = new HttpCallResult();
        HttpURLConnection conn = null;
        try {
            // Joins with & if the address already has a query; for example, a?x=1 plus y=2 gives
            // a?x=1&y=2.
            if (method == HttpMethod.GET && params != null && params.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (method == HttpMethod.POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = conn.getOutputStream();
                // A null params value sends an empty body.
                out.write((params == null ? "" : params).getBytes(charset));
                out.close();
            }
            callResult.state = conn.getResponseCode();
            // getErrorStream can return null, and that case is read as an empty body.
            InputStream in = callResult.state < 400 ? conn.getInputStream() : conn.getErrorStream();
            callResult.result = in == null ? "" : read(in, charset);
        } catch (Exception e) {
            e.printStackTrace();
            callResult.state = STATE_LOCAL_ERROR;
            callResult.result = e.toString();
        } finally {
            if (conn != null) {
                // Runs on both success and failure, so the connection is always released.
                conn.disconnect();
            }
        }
        return callResult;
    }

    private static String read(InputStream in, String charset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString(charset);
    }

    /**
     * 请求失败时交给回调解析的内容：{"ret":状态码,"msg":"网络异常..."}
     */
    public String getErrMsgInner(HttpCallResult result) {
        JSONObject json = new JSONObject();
        try {
            // A null result gives ret 0; otherwise ret is the HTTP status, or 555 after a local
            // exception.
            json.put("ret", result == null ? 0 : result.state);
            json.put("msg", "网络异常，请检查网络后重试");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
