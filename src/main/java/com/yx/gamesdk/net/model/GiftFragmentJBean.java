/*
 * Response wrapping a list of gift packs beside the common fields.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
