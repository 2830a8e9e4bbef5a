package com.game.sdk.api.bean;

/**
 * Pairs a text code with a numeric msg; unlike its neighbouring beans it is not Serializable.
 */
public class LoginErrorMsg {

    private String code;
    private long msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getMsg() {
        return msg;
    }

    public void setMsg(long msg) {
        this.msg = msg;
    }
}
