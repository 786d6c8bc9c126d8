/*
 * Mutable holder for one purchase: price, order and product identifiers, role and server details,
 * and counts. It is handed to Pay.pay and to the LogReportBuild pay and order reports.
 */
package com.yx.gather;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * Kept as a float, so a price such as 0.1 is held only approximately, and it starts at 0 until
     * set.
     */
    private float price;
    /**
     * String fields start as "" so their getters give an empty string rather than null. Setters
     * store whatever they receive, including null, so this default lasts only until the first set.
     */
    private String orderID = "";
    private String extension = "";
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * This is an int here, whereas UserExtraData keeps the role level as a String.
     */
    private int roleLevel;
    private String serverId = "";
    private String serverName = "";
    private String vip = "";
    /**
     * buyNum and coinNum start at 0 when they are never set.
     */
    private int buyNum;
    private int coinNum;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }
}
