/*
 * Keeps the list of accounts used to log in and records the most recent login in
 * SharedPreferences. The list is stored in a file under the app's files directory as a JSON array
 * of single-key objects, each mapping an account to its password. addLoginInfoToFile updates the
 * preferences and moves the account to the end of the list. getLastLoginInfo reads the preferences
 * first and falls back to the last list entry, and delAccountFromFile removes an account from both
 * stores. All file access resolves against BaseInfo.gContext, which must be set before any of
 * these methods runs.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 登录账号记录类
 */
public class LoginInfoUtils {
    /**
     * Both paths are rebuilt on each call from BaseInfo.gContext.getFilesDir().
     */
    private static File accountDir() {
        return new File(BaseInfo.gContext.getFilesDir(), Constants.ACCOUNT_DIR_PATH);
    }

    private static File accountFile() {
        return new File(BaseInfo.gContext.getFilesDir(), Constants.ACCOUNT_FILE_PATH);
    }

    /**
     * 从账号记录文件中获取登录记录信息
     *
     * @return 返回List<LoginInfo>, LoginInfo{String:String, String:String}
     */
    public static List<LoginInfo> getLoginInfoFromFile() {
        String infoMap = "";
        List<LoginInfo> dataList;
        // The directory is created so that a later write can succeed; the read below still fails
        // when the file itself is missing.
        if (!accountDir().exists()) {
            accountDir().mkdirs();
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(accountFile()));
            StringBuffer sb = new StringBuffer();
            String readline = null;
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            infoMap = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", Constants.ACCOUNT_FILE_PATH + " is not exists getLoginInfoFromFile()");
        }
        // An empty or unreadable file yields an empty list rather than null.
        if (!TextUtils.isEmpty(infoMap)) {
            dataList = getLoginInfo(infoMap);
        } else {
            dataList = new ArrayList<LoginInfo>();
        }
        return dataList;
    }

    /**
     * 把登录的信息添加到账号记录文件中
     *
     * @param context
     * @param account
     * @param password
     * @param isSavepwd
     */
    public static void addLoginInfoToFile(Context context, String account, String password,
                                            boolean isSavepwd) {
        // Nothing is written when the account, password and save flag all match the stored
        // preferences, which skips a repeat of the same login.
        if (account.equals(Utils.getStringKeyForValue(context, "yx_account"))
                && password.equals(Utils.getStringKeyForValue(context, "yx_password"))
                && isSavepwd == Utils.getStringKeyForBoolValue(context, "yx_issave")) {
            return;
        }
        String infoMapJsonStr = null;

        // The preferences are updated before the file, so they hold this login even if the file
        // write fails.
        Utils.setSharePreferences(context, "yx_account", account);
        Utils.setSharePreferences(context, "yx_password", password);
        Utils.setSharePreferences(context, "yx_issave", isSavepwd);

        List<LoginInfo> dataList = null;
        // On a missing file getStrFromFile returns an empty string, never null; getLoginInfo then
        // fails to parse it and returns an empty list, so the else branch does not run for that
        // case.
        String infoMap = getStrFromFile();
        if (infoMap != null) {
            dataList = getLoginInfo(infoMap);
        } else {
            dataList = new ArrayList<LoginInfo>();
        }

        List<LoginInfo> lastDataList = new ArrayList<LoginInfo>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setU(account);
        loginInfo.setS(isSavepwd);
        // When the password is not to be saved, the record keeps the account with an empty
        // password, so the account still appears in the list.
        if (isSavepwd)
        {
            loginInfo.setP(password);
        } else
        {
            loginInfo.setP("");
        }
        lastDataList.add(loginInfo);

        // Drops the existing record for this account, so the new record appended afterwards moves
        // the account to the end, which is where getLastLoginInfo looks for the latest login.
        for (int i = 0; i < dataList.size(); i++)
        {
            if (dataList.get(i).getU().equals(account))
            {
                dataList.remove(i);
            }
        }
        dataList.addAll(lastDataList);
        // The whole list is rewritten, and listToJSon stores only the account and password of each
        // entry, so the save flag set above does not reach the file.
        infoMapJsonStr = listToJSon(dataList);
        addStrToFile(infoMapJsonStr);
    }

    /**
     * 删除账号
     *
     * @param account
     */
    public static void delAccountFromFile(String account) {
        Log.i("yx", "account : " + account);
        // dataList stays null only when the file text is empty, and in that case the method
        // returns before any write.
        String infoMap = getStrFromFile();
        List<LoginInfo> dataList = null;
        if (!TextUtils.isEmpty(infoMap)) {
            dataList = getLoginInfo(infoMap);
        }
        if (dataList == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++)
        {
            if (dataList.get(i).getU().equals(account))
            {
                Log.i("yx", "for account : " + account);
                // Clears the remembered last login if it belongs to this account, before the
                // record is removed.
                deleLastAccount(account);
                dataList.remove(i);
                // Only the first matching record is removed.
                break;
            }
        }
        // The file is rewritten even when no record matched.
        String infoMapJsonStr = listToJSon(dataList);
        addStrToFile(infoMapJsonStr);
    }

    /**
     * 账号是否已存在
     *
     * @param account
     * @return
     */
    public static boolean isHaveAccountInFile(String account) {
        Log.i("yx", "account : " + account);
        String infoMap = getStrFromFile();
        List<LoginInfo> dataList = null;
        if (!TextUtils.isEmpty(infoMap)) {
            dataList = getLoginInfo(infoMap);
        }
        if (dataList == null) {
            return false;
        } else
        {
            for (int i = 0; i < dataList.size(); i++)
            {
                // The account name must match exactly, including case.
                if (dataList.get(i).getU().equals(account))
                {
                    Log.i("yx", "for account : " + account);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除Pref文件中的最后一个登录账号
     *
     * @param account
     */
    private static void deleLastAccount(String account) {
        // Only the account and password preferences are cleared and the save flag stays, so
        // getLastLoginInfo then falls back to the file list because the account is empty.
        if (account.equals(Utils.getStringKeyForValue(BaseInfo.gContext, "yx_account"))) {
            Log.i("yx", "account.equals(yx_ACCOUNT)");
            Utils.setSharePreferences(BaseInfo.gContext, "yx_account", "");
            Utils.setSharePreferences(BaseInfo.gContext, "yx_password", "");
        }
    }

    /**
     * @Describe 获取json格式的string
     */
    private static String getStrFromFile() {
        String infoMap = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(accountFile()));
            StringBuffer sb = new StringBuffer();
            String readline = null;
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            infoMap = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", Constants.ACCOUNT_FILE_PATH + " is not exists");
        }
        // Returns the file's lines joined with no separator, or an empty string when the file
        // cannot be read.
        return infoMap;
    }

    /**
     * 增加json格式的string到账号记录文件
     *
     * @param infoMapJsonStr
     */
    private static void addStrToFile(String infoMapJsonStr) {
        try {
            if (!accountDir().exists()) {
                accountDir().mkdirs();
            }
            // FileOutputStream truncates the file, so the new text replaces the old list entirely.
            FileOutputStream fos = new FileOutputStream(accountFile());
            fos.write(infoMapJsonStr.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * 解析json数组格式的string为登录信息列表
     *
     * @param infoMap
     * @return
     */
    private static List<LoginInfo> getLoginInfo(String infoMap) {
        List<LoginInfo> datas = new ArrayList<LoginInfo>();
        try {
            JSONArray mJsonArray = new JSONArray(infoMap);
            for (int i = 0; i < mJsonArray.length(); i++)
            {
                JSONObject mJsonOBject = mJsonArray.getJSONObject(i);
                // Each key of each object becomes one record, with the account taken from the key
                // and the password from its value; [{"a":"1"},{"b":""}] gives the records a/1 and
                // b with an empty password.
                JSONArray nameArray = mJsonOBject.names();
                if (nameArray == null) {
                    // names() is null for an empty object {}, which is skipped.
                    continue;
                }
                for (int j = 0; j < nameArray.length(); j++) {
                    LoginInfo loginInfo = new LoginInfo();
                    String name = nameArray.getString(j);
                    String value = mJsonOBject.getString(name);
                    loginInfo.setU(name);
                    loginInfo.setP(value);
                    datas.add(loginInfo);
                }
            }
        } catch (JSONException e) {
            // If a parse error occurs partway through the array, the records read before it are
            // kept and returned.
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", "get infomap exception , e : " + e);
        }
        return datas;
    }

    /**
     * Describe 登录信息列表转换为json格式的string
     *
     * @param datas
     * @return
     */
    private static String listToJSon(List<LoginInfo> datas) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Writes one single-key object per record, the inverse of what getLoginInfo reads.
                jsonObject.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                Log.e("yx", e.getMessage().toString());
                e.printStackTrace();
            }
            mJsonArray.put(jsonObject);
        }
        return mJsonArray.toString();
    }

    /**
     * Describe 获取上次的登录信息
     *
     * @param context
     * @param loginInfos
     * @return
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> loginInfos) {
        LoginInfo lastLoginInfo = new LoginInfo();

        String userName = Utils.getStringKeyForValue(context, "yx_account");
        String passWord = Utils.getStringKeyForValue(context, "yx_password");
        boolean isSavePwd = Utils.getStringKeyForBoolValue(context, "yx_issave");
        // The preferences are used only when both the account and the password are non-empty; the
        // password is blanked unless the save flag is set.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
            lastLoginInfo.setU(userName);
            if (isSavePwd) {
                lastLoginInfo.setP(passWord);
            } else
            {
                lastLoginInfo.setP("");
            }
        } else if (loginInfos != null && loginInfos.size() > 0) {
            // Otherwise the last list element is returned as it is, which is the entry most
            // recently added by addLoginInfoToFile. With no preferences and an empty list, the
            // result is a new, empty LoginInfo.
            lastLoginInfo = loginInfos.get(loginInfos.size() - 1);
        }
        return lastLoginInfo;
    }
}
