/*
 * Mutable bean holding one purchase: the product, its price and quantity, the server and role that
 * pay, a notify URL and a free-form extension. SHGameSDK.sdkPay passes it to
 * ChannelOption.createOrderAsync and then pays the PayParams that call hands back.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * One order as the game hands it to the pay plugin.
 */
public class PayParams {
    /**
     * Left to the order-creation step; the game's own value is not what sdkPay pays with.
     */
    private String orderID;
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * A float, so a price such as 0.1 is held only approximately.
     */
    private float price;
    private int buyNum;
    private int coinNum;
    private int ratio;
    /**
     * Text here, while UserExtraData keeps serverID as an int, so copying a value between the two
     * needs a conversion.
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps roleLevel as a String.
     */
    private int roleLevel;
    private String vip;
    private String payNotifyUrl;
    /**
     * Unset String fields such as this one stay null, and their getters return null.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
