package com.game.sdk.login;

/**
 * Request body of POST sms/getSmsCode; type is "login" or "find_password".
 */
public class LoginBean {

    /**
     * A long holds an 11-digit mobile number; it reads 0 until set.
     */
    private long mobile;
    private String type;

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
