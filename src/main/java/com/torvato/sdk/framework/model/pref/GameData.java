/*
 * Stores game, account, role and device values as typed entries in the single preferences file
 * that Prefs wraps, with one static setter and one getter per key. A getter returns the stored
 * value, or a fixed default when the key was never written, so callers get "", "0", "1.0.0", 2, 0
 * or false rather than null. A setter and its getter are paired only by the key literal they
 * share; renaming one literal without the other makes the getter fall back to its default. Four
 * account flags take an extra msg that is appended to the key, giving one entry per msg value.
 */
package com.torvato.sdk.framework.model.pref;

import android.content.Context;

/**
 * 描述：游戏相关数据
 */
public class GameData extends Prefs {

    //初始化游戏信息
    public static void setInitGameData(Context context, String initGameData) {
        // The init payload is stored as one opaque string; nothing here parses it.
        setStringData(context, "data_init", initGameData);
    }

    public static String getInitGameData(Context context) {
        return getStringData(context, "data_init", "");
    }

    //设置对外Token
    public static void setUserToken(Context context, String token) {
        // Overwrites any previous token; there is a single token entry, not one per user.
        setStringData(context, "user_token", token);
    }

    public static String getUserToken(Context context) {
        return getStringData(context, "user_token", "");
    }

    //设置账号UID
    public static void setUserId(Context context, String uid) {
        // The UID is kept as a string and reads as "" until it is set.
        setStringData(context, "user_id", uid);
    }

    public static String getUserId(Context context) {
        return getStringData(context, "user_id", "");
    }

    //设置账号名称
    public static void setUserName(Context context, String uname) {
        setStringData(context, "user_name", uname);
    }

    public static String getUserName(Context context) {
        return getStringData(context, "user_name", "");
    }

    //设置实名姓名
    public static void setUserVname(Context context, String vname) {
        setStringData(context, "user_vname", vname);
    }

    public static String getUserVname(Context context) {
        return getStringData(context, "user_vname", "");
    }

    //设置用户绑定或验证手机号KEY
    public static void setPhoneNumber(Context context, String number) {
        setStringData(context, "user_phone_number", number);
    }

    public static String getPhoneNumber(Context context) {
        return getStringData(context, "user_phone_number", "");
    }

    //设置用户密码
    public static void setUserPassword(Context context, String pwd) {
        // Stored as given under user_pwd; getUserPassword returns exactly what was last set, or ""
        // if nothing was set.
        setStringData(context, "user_pwd", pwd);
    }

    public static String getUserPassword(Context context) {
        return getStringData(context, "user_pwd", "");
    }

    //设置用户调试状态
    public static void setSdkDebugS(Context context, String bool) {
        // Debug state is a string, not a boolean, and an unset value reads as "0", so callers
        // compare text.
        setStringData(context, "sdk_debug", bool);
    }

    public static String getSdkDebugS(Context context) {
        return getStringData(context, "sdk_debug", "0");
    }

    //设置SDK版本
    public static void setSdkVersion(Context context, String version) {
        // An unset value reads as "1.0.0", so that version is reported until setSdkVersion is
        // called.
        setStringData(context, "sdkversion", version);
    }

    public static String getSdkVersion(Context context) {
        return getStringData(context, "sdkversion", "1.0.0");
    }

    //设置是否是特殊渠道
    public static void isSdkSpecial(Context context, boolean bool) {
        // Writes sdk_special; getSdkSpecial is the matching reader and defaults to false.
        setBooleanData(context, "sdk_special", bool);
    }

    public static boolean getSdkSpecial(Context context) {
        return getBooleanData(context, "sdk_special", false);
    }

    //设置用户是否通过实名
    public static void setUserAuth(Context context, String msg, boolean bool) {
        // msg is appended directly to the key. msg "1001" stores under user_auth1001, an empty msg
        // under user_auth, and a null msg under user_authnull by string concatenation, so each
        // distinct msg keeps its own flag.
        setBooleanData(context, "user_auth" + msg, bool);
    }

    public static boolean getUserAuth(Context context, String msg) {
        // Must be called with the same msg used when setting; otherwise it reads a different key
        // and returns false.
        return getBooleanData(context, "user_auth" + msg, false);
    }

    //设置用户是否成年
    public static void setUserAdult(Context context, String msg, boolean age) {
        // Uses the same msg suffixing as setUserAuth, under the user_adult prefix.
        setBooleanData(context, "user_adult" + msg, age);
    }

    public static boolean getUserAdult(Context context, String msg) {
        return getBooleanData(context, "user_adult" + msg, false);
    }

    //设置用户年龄
    public static void setUserAge(Context context, String msg, int age) {
        // Stored as an int under user_age plus msg. getUserAge returns 0 when no entry exists for
        // that msg, which callers cannot tell apart from a stored 0.
        setIntData(context, "user_age" + msg, age);
    }

    public static int getUserAge(Context context, String msg) {
        return getIntData(context, "user_age" + msg, 0);
    }

    //设置用户是否在防沉迷时间内
    public static void setUserGuard(Context context, String msg, boolean age) {
        // Keyed per msg like the other account flags; an unset entry reads as false.
        setBooleanData(context, "user_guard" + msg, age);
    }

    public static boolean getUserGuard(Context context, String msg) {
        return getBooleanData(context, "user_guard" + msg, false);
    }

    //设置用户设备号
    public static void setMobileDevid(Context context, String devid) {
        // The key is dev, separate from device_mac and device_imei below and from the files
        // DeviceIdStore writes.
        setStringData(context, "dev", devid);
    }

    public static String getMobileDevid(Context context) {
        return getStringData(context, "dev", "");
    }

    //设置用户MAC
    public static void setMobileMac(Context context, String devid) {
        setStringData(context, "device_mac", devid);
    }

    public static String getMobileMac(Context context) {
        return getStringData(context, "device_mac", "");
    }

    //设置用户IMEI
    public static void setMobileIMEI(Context context, String devid) {
        setStringData(context, "device_imei", devid);
    }

    public static String getMobileIMEI(Context context) {
        return getStringData(context, "device_imei", "");
    }

    //设置悬浮窗位置
    public static void setSdkFloatPosition(Context context, int devid) {
        setIntData(context, "sdk_float_position", devid);
    }

    public static int getSdkFloatPosition(Context context) {
        // An unset position reads as 2, not 0.
        return getIntData(context, "sdk_float_position", 2);
    }

    //设置游戏ID
    public static void setGameId(Context context, String gid) {
        setStringData(context, "gid", gid);
    }

    public static String getGameId(Context context) {
        return getStringData(context, "gid", "");
    }

    //设置游戏密匙
    public static void setGameKey(Context context, String gid) {
        // The key is gKey, which is case-sensitive and separate from the gid used by setGameId.
        setStringData(context, "gKey", gid);
    }

    public static String getGameKey(Context context) {
        return getStringData(context, "gKey", "");
    }

    //设置游戏渠道ID
    public static void setGameMid(Context context, String gid) {
        setStringData(context, "mid", gid);
    }

    public static String getGameMid(Context context) {
        return getStringData(context, "mid", "");
    }

    //设置游戏子渠道ID
    public static void setGamePid(Context context, String gid) {
        setStringData(context, "pid", gid);
    }

    public static String getGamePid(Context context) {
        return getStringData(context, "pid", "");
    }

    //设置SDK运行ID
    public static void setSdkRunID(Context context, String gid) {
        // Written and read under sdk_run_id; getSdkRunID returns "" until a value is set.
        setStringData(context, "sdk_run_id", gid);
    }

    public static String getSdkRunID(Context context) {
        return getStringData(context, "sdk_run_id", "");
    }

    //设置角色帮派名称
    public static void setRolePartyName(Context context, String partyName) {
        // Role getters from here on default to "0" when unset, except getRoleCreateTime, which
        // defaults to "".
        setStringData(context, "partyName", partyName);
    }

    public static String getRolePartyName(Context context) {
        return getStringData(context, "partyName", "0");
    }

    //设置角色ID
    public static void setRoleId(Context context, String gid) {
        setStringData(context, "roleId", gid);
    }

    public static String getRoleId(Context context) {
        return getStringData(context, "roleId", "0");
    }

    public static void setRoleName(Context context, String gid) {
        setStringData(context, "roleName", gid);
    }

    public static String getRoleName(Context context) {
        return getStringData(context, "roleName", "0");
    }

    /**
     * The level is stored as a string, so "10" and "010" are different stored values.
     */
    public static void setRoleLevel(Context context, String gid) {
        setStringData(context, "roleLevel", gid);
    }

    public static String getRoleLevel(Context context) {
        return getStringData(context, "roleLevel", "0");
    }

    public static void setRoleServerName(Context context, String gid) {
        setStringData(context, "serverName", gid);
    }

    public static String getRoleServerName(Context context) {
        return getStringData(context, "serverName", "0");
    }

    public static void setRoleServerId(Context context, String gid) {
        setStringData(context, "serverId", gid);
    }

    public static String getRoleServerId(Context context) {
        return getStringData(context, "serverId", "0");
    }

    public static void setRoleExtra(Context context, String gid) {
        setStringData(context, "extra", gid);
    }

    public static String getRoleExtra(Context context) {
        return getStringData(context, "extra", "0");
    }

    public static void setRoleCreateTime(Context context, String gid) {
        setStringData(context, "createtime", gid);
    }

    public static String getRoleCreateTime(Context context) {
        // Unlike the neighbouring role fields, the unset default here is the empty string.
        return getStringData(context, "createtime", "");
    }

    public static void setRoleBalance(Context context, String gid) {
        setStringData(context, "balance", gid);
    }

    public static String getRoleBalance(Context context) {
        return getStringData(context, "balance", "0");
    }

    public static void setRoleVip(Context context, String gid) {
        setStringData(context, "vip", gid);
    }

    public static String getRoleVip(Context context) {
        return getStringData(context, "vip", "0");
    }

    //设置热云渠道key
    public static void setOtherSdkReyunAppkey(Context context, String reyun) {
        // A third-party key stored as a plain string; an unset value reads as empty.
        setStringData(context, "reyun_appkey", reyun);
    }

    public static String getOtherSdkReyunAppkey(Context context) {
        return getStringData(context, "reyun_appkey", "");
    }
}
