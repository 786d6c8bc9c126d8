/*
 * Response carrying one gift code string beside the common fields.
 */
package com.yx.gamesdk.net.model;

public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
