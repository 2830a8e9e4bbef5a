package com.game.sdk.api.bean;

/**
 * Pay success info; msg holds the order id.
 */
public class PaymentCallbackInfo {

    private String money;
    private String msg;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
