/*
 * Response that adds one integer code to the common return fields.
 */
package com.yx.gamesdk.net.model;

public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
