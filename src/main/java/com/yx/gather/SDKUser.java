/*
 * Login result handed to the game. It holds the platform user id and name, the channel user id and
 * name, a token and an extension, plus a success flag that only the full constructor sets to true.
 */
package com.yx.gather;

import com.yx.gamesdk.net.model.BaseData;

/**
 * 登录用户。sdkUserID（渠道用户ID）也以 thirdUserID 的名字读写，sdkUserName 同理
 */
public class SDKUser extends BaseData {
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;
    private boolean suc;

    /**
     * This marks an empty or failed login. Setters called afterwards never change suc, so an
     * object filled through setters still reports isSuc false.
     */
    public SDKUser() {
        this.suc = false;
    }

    /**
     * This is the only path to a successful user, and all six values must be supplied together
     * here.
     */
    public SDKUser(int userID, String sdkUserID, String username, String sdkUserName, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getThirdUserID() {
        return sdkUserID;
    }

    public void setThirdUserID(String thirdUserID) {
        this.sdkUserID = thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setThirdUsername(String thirdUsername) {
        this.sdkUserName = thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
