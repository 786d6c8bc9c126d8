/*
 * Holds process-wide static settings that SDK classes read directly, such as SystemService when it
 * builds log parameters, so the host app must assign the public fields before making SDK calls
 * that read them.
 */
package com.yx.gamesdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.yx.gamesdk.net.model.LoginReturn;

public class BaseInfo {

    public static final String gVersion = "1.0.2"; // SDK版本号

    ///// 外部可以直接修改的变量信息
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static String gAppId = ""; // 游戏AppID
    public static String gAppKey = ""; // 游戏AppKey
    public static String gWXAppId = ""; // 联运微信登录AppID
    public static String gQQAppId = ""; // 联运QQ登录AppID
    public static Context gContext = null; // 上下文
    public static String gChannelId = ""; // 渠道号
    public static String H5PAY = "H5PAY";

    public static String gTencentMtype = "3"; // tencent 登录方式
    public static final int QQ = 1;
    public static final int WX = 2;
    public static int gTencentLoginType = 0;

    public static int isHaveAccountUpgrade = 0;

    /**
     * It is volatile so that a session set on one thread is seen by reads on other threads.
     */
    public static volatile LoginReturn gSessionObj = null;
}
