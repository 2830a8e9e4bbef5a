package com.game.sdk.api.bean;

/**
 * Pay error info; msg holds the order id, code the pay state.
 */
public class PaymentErrorMsg {

    private String money;
    private String msg;
    /**
     * Primitive, so code reads 0 until setCode is called.
     */
    private int code;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
