package com.yx.gamesdk.net.model;

public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
