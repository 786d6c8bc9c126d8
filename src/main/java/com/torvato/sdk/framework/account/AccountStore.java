/*
 * Keeps the accounts that have logged in as one JSON array string under a single Prefs key.
 * getAccounts parses that string into AccountRecord objects. saveAccount reloads the list, drops
 * any entry with the same user name, appends the new one, and writes the whole array back, so list
 * order is login order.
 */
package com.torvato.sdk.framework.account;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.sdk.framework.model.pref.Prefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：登录过的账号列表，存于 torvato_pref；最后一个为最近登录的账号
 */
public class AccountStore {
    /**
     * Each array element is an object with the fields "name", "vname" and "pwd".
     */
    private static final String KEY = "sdk_account_list";
    private final Context context;

    public AccountStore(Context context) {
        this.context = context;
    }

    /**
     * 没有账号时返回null
     */
    public List<AccountRecord> getAccounts(Context context) {
        String data = Prefs.getStringData(context, KEY, "");
        // A missing or empty string gives null, not an empty list, so callers must null-check.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        List<AccountRecord> list = new ArrayList<AccountRecord>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString yields "" for a missing field, so a parsed record's user name is never
                // null.
                list.add(new AccountRecord(item.optString("name"), item.optString("vname"), item.optString("pwd")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list.isEmpty() ? null : list;
    }

    /**
     * 保存登录成功的账号，同名账号移到最后
     */
    public void saveAccount(String userName, String vname, String password) {
        List<AccountRecord> list = getAccounts(context);
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (AccountRecord record : list) {
                    // Example: stored [a, b, c] and saving b gives [a, c, b], with b's new vname
                    // and password.
                    if (!record.getUserName().equals(userName)) {
                        array.put(toJson(record.getUserName(), record.getVname(), record.getPassword()));
                    }
                }
            }
            array.put(toJson(userName, vname, password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Prefs.setStringData(context, KEY, array.toString());
    }

    private static JSONObject toJson(String userName, String vname, String password) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("name", userName);
        item.put("vname", vname);
        item.put("pwd", password);
        return item;
    }
}
