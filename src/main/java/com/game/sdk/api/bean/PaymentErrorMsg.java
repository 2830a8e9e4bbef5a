package com.game.sdk.api.bean;

/**
 * Pay error info; msg holds the order id, code the pay state.
 */
public class PaymentErrorMsg {

    private String money;
    private String msg;
    private int code;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
