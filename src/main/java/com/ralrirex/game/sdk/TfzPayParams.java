/*
 * Mutable holder for one purchase: the price, the player's server and role, the product name, an
 * extension and an order id. ThreeFiveZeroPay.pay hands it unchanged to the channel's IPay plugin.
 * Every field starts as null or 0, and no setter checks its input.
 */
package com.ralrirex.game.sdk;

public class TfzPayParams {
    /**
     * An int, so only whole amounts fit, and a fraction cannot be held.
     */
    private int price; //元
    private String serverId;
    private String extension;
    private String roleName;
    private String roleId;
    private String productName;
    private String orderID;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
