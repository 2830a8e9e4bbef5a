/*
 * Holds the username and token for the app login request body; it has setters only.
 */
package com.game.sdk.api.bean;

/**
 * Request body of POST user/appLogin.
 */
public class AppLoginBean {

    private String username;
    private String token;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
