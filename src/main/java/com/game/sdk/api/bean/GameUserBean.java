/*
 * Carries only the username whose phone-binding state is being asked for.
 */
package com.game.sdk.api.bean;

/**
 * Request body of POST user/isBindMobile.
 */
public class GameUserBean {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
