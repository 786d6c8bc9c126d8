/*
 * Response carrying a list of saved account records as LoginInfo entries.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

public class GetUuidBean extends BaseData {
    private List<LoginInfo> data;

    public List<LoginInfo> getData() {
        return data;
    }
}
