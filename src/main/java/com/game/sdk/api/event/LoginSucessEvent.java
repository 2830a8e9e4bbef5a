/*
 * Login result carried as an event. It has setters only, so whoever creates it fills
 * is_authentication, token and username.
 */
package com.game.sdk.api.event;

/**
 * Login success.
 */
public class LoginSucessEvent {

    private String is_authentication;
    private String token;
    private String username;

    public void setIs_authentication(String is_authentication) {
        this.is_authentication = is_authentication;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
