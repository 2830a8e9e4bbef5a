package com.game.sdk.api.bean;

/**
 * Request body of POST user/mobileLogin; username is the phone number, code the SMS code.
 */
public class LoginMobileBean {

    /**
     * Holds the phone number, not an account name.
     */
    private String username;
    private String code;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
