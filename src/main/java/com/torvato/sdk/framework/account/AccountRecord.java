/*
 * Value holder for one saved login: user name, vname and password, fixed at construction and read
 * only through getters.
 */
package com.torvato.sdk.framework.account;

/**
 * 描述：登录过的账号
 */
public class AccountRecord {
    private final String userName;
    private final String vname;
    private final String password;

    public AccountRecord(String userName, String vname, String password) {
        this.userName = userName;
        this.vname = vname;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getVname() {
        return vname;
    }

    public String getPassword() {
        return password;
    }
}
