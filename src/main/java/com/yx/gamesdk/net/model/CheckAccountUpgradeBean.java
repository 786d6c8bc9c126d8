/*
 * Response that adds one integer state to the common return fields.
 */
package com.yx.gamesdk.net.model;

public class CheckAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}
