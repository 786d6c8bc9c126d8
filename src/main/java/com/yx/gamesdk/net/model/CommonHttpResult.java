/*
 * Response that adds a session id string to the common return fields.
 */
package com.yx.gamesdk.net.model;

public class CommonHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
