/*
 * Builds a query-string log record from a class name, a message and the app and device details
 * held in BaseInfo, then POSTs it to a fixed logging endpoint through the inherited
 * callHttpRequestAndResponse. Two methods send it on a new thread for each call and return at
 * once, while upInfoToServer blocks the caller until the request returns. In all three, the
 * parameter string is built on the caller's thread before any request starts, so BaseInfo.gContext
 * must already be set.
 */
package com.yx.gamesdk.net.service;

import android.net.Uri;
import android.os.Build;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;

public class SystemService extends BaseService {
    /**
     * Once getInstance first runs, this instance is kept for the life of the process, since no
     * code here resets it.
     */
    private static SystemService mInstance = null;

    public static SystemService getInstance() {
        if (null == mInstance) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * 开启新线程提交日志信息
     */
    public void upInfoToServerThread(String className, String log) {
        final String parameter = getLogParameters(className, log);// 上传参数封装
        // The thread is neither kept nor joined, so the caller gets no result or error from the
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse("http://stats.sdk-logs.example/sdk/sdklog.php", "utf8",
                        parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();
    }

    /**
     * 开启新线程提交错误日志
     */
    public void upErrorToServerThread(String className, String log) {
        final String parameter = getLogParameters(className, log);// 上传参数封装
        // This behaves exactly like upInfoToServerThread, sending the same endpoint and the same
        // parameters.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callHttpRequestAndResponse("http://stats.sdk-logs.example/sdk/sdklog.php", "utf8",
                        parameter, HttpUtility.HttpMethod.POST);
            }
        }).start();

    }

    /**
     * 在当前线程中提交
     */
    public void upInfoToServer(String className, String log) {
        final String parameter = getLogParameters(className, log);// 上传参数封装
        // This runs on the caller's thread and returns only after the request completes.
        callHttpRequestAndResponse("http://stats.sdk-logs.example/sdk/sdklog.php", "utf8", parameter,
                HttpUtility.HttpMethod.POST);
    }

    /**
     * 日志上传参数封装
     *
     * @param className 调用日志方法的类名
     * @param log       日志的具体内容
     * @return 上传参数（k=v&k=v）
     */
    private String getLogParameters(String className, String log) {
        // Commas become hyphens so the log text holds none; for example, "a,b,c" becomes "a-b-c".
        // A null log throws here.
        do {
            log = log.replace(",", "-");
        } while (log.contains(","));

        // The time is sent in whole seconds since the epoch, so 1700000000123 ms becomes
        // 1700000000.
        long time = System.currentTimeMillis() / 1000;

        // The log and class name are URL-encoded; the other values are joined as they are.
        // gContext must be set first, or getPackageName throws.
        return "time=" + time + "&log=" + Uri.encode(log) + "&loglevel=info"
                + "&packagename=" + BaseInfo.gContext.getPackageName()
                + "&appid=" + BaseInfo.gAppId + "&versionname="
                + CommonUtils.getVersion(BaseInfo.gContext) + "&versioncode="
                + CommonUtils.getVersionCode(BaseInfo.gContext) + "&class="
                + Uri.encode(className) + "&placeid="
                + CommonUtils.getSiteId(BaseInfo.gContext) + "&agentid="
                + CommonUtils.getAgentId(BaseInfo.gContext) + "&mtype="
                + BaseInfo.gChannelId + "&androidversion="
                + android.os.Build.VERSION.RELEASE + "&phonebrand="
                + android.os.Build.BRAND + "&phonemodel="
                + android.os.Build.MODEL;
    }
}
