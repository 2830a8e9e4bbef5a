/*
 * Login result handed to the game. sign, logintime and username are all strings, set one by one
 * and read back through matching getters. sign and logintime carry the same names as the fields of
 * XhSucessBean.DataBean.
 */
package com.game.sdk.api.bean;

/**
 * Login result given to LoginInterFace.loginSuccess.
 */
public class LogincallBack {

    private String sign;
    private String logintime;
    private String username;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
