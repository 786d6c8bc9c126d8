/*
 * Order response whose nested data object carries the order id; data stays null if the JSON has no
 * data object.
 */
package com.yx.gamesdk.net.model;

public class GetOrderResult extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;

        public String getOrderid() {
            return orderid;
        }
    }
}
