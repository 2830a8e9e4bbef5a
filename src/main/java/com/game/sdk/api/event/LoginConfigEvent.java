/*
 * Holds the three login-mode settings as Integer objects, so each one stays null until set.
 */
package com.game.sdk.api.event;

public class LoginConfigEvent {

    /**
     * Boxed rather than int, so callers must check for null before unboxing.
     */
    private Integer mobile_login;
    private Integer account_login;
    private Integer app_login;

    public Integer getMobile_login() {
        return mobile_login;
    }

    public void setMobile_login(Integer mobile_login) {
        this.mobile_login = mobile_login;
    }

    public Integer getAccount_login() {
        return account_login;
    }

    public void setAccount_login(Integer account_login) {
        this.account_login = account_login;
    }

    public Integer getApp_login() {
        return app_login;
    }

    public void setApp_login(Integer app_login) {
        this.app_login = app_login;
    }
}
