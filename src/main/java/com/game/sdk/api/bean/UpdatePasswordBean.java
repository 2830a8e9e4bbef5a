/*
 * Request body for changing a password with an SMS code. Mobile, code and new password are set
 * here, and only the password can be read back.
 */
package com.game.sdk.api.bean;

/**
 * Request body of POST user/updatePassword.
 */
public class UpdatePasswordBean {

    private String code;
    private String password;
    private String mobile;

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
