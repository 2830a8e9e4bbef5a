package com.game.sdk.api.bean;

/**
 * Pay success info; msg holds the order id.
 */
public class PaymentCallbackInfo {

    /**
     * The amount is text, so it keeps the exact form it was set with, e.g. "6.00" stays "6.00".
     */
    private String money;
    private String msg;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
