/*
 * Holds shared constants: integer codes for handler messages, SharedPreferences key names,
 * account-record paths and two mutable static pay flags that any caller can change at runtime.
 */
package com.yx.gamesdk.utils;

public class Constants {
    public static final String NO = "no";
    public static final String YES = "yes";
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_POP_SHOW = 10020;
    public static final int HANDLER_ERROR = -10000;
    public static final int HANDLER_FLOAT_SMALL = 10021;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int HANDLER_POSITION_LEFT = 10026;
    public static final int HANDLER_PHONE_ENTER = 10028;
    public static final int PAYRESULTEND = 10033;

    public static final String yx_ACCOUNT = "yx_account";
    public static final String yx_PASSWORD = "yx_password";
    public static final String yx_ISSAVE = "yx_issave";
    public static final String YX_ISTENCENT = "YX_ISTENCENT";
    public static final String yx_IMAGE_LENGTH = "yx_image_length";
    public static final String yx_INFO = "yx_info";
    // 账号记录在应用私有目录（getFilesDir）下，其中保存的密码其他应用读不到
    public static final String ACCOUNT_DIR_PATH = "yx/logininfo";

    /**
     * LoginInfoUtils resolves this path against getFilesDir; it sits inside ACCOUNT_DIR_PATH,
     * which that code creates before writing.
     */
    public static final String ACCOUNT_FILE_PATH = "yx/logininfo/logininfo.ini";

    /**
     * These two are mutable process-wide state, not constants, so every reader sees the last value
     * any code assigned.
     */
    public static boolean PAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;
	/**
	 * YXManage reads the preference file named by ACTIVATE_XML under the key FLAG plus the app id,
	 * and compares the stored value with YES.
	 */
	public static final String ACTIVATE_XML = "activate_xml";
	public static final String FLAG = "yxflag";
}
