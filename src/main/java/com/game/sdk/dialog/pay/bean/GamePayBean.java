/*
 * Order data for one payment: nine string fields (amount, app and game ids, role and server ids,
 * product name and description, attach and order id), each with a getter and setter. The class is
 * Serializable, so the whole order can be put into a Bundle or Intent extra as a single value.
 */
package com.game.sdk.dialog.pay.bean;

import java.io.Serializable;

/**
 * Order opened by PayDialog.
 */
public class GamePayBean implements Serializable {

    /**
     * Kept as text with no format or unit enforced here, so it must be parsed before any
     * arithmetic.
     */
    private String amount;
    private String appId;
    private String attach;
    private String gameId;
    private String roleId;
    private String serverId;
    private String productName;
    private String productDesc;
    private String orderId;

    /**
     * Each getter returns null for a field that was never set.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
