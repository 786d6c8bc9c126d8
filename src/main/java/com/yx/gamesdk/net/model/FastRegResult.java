/*
 * Quick-registration response holding a user name and a password beside the common fields.
 */
package com.yx.gamesdk.net.model;

public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
