/*
 * Carries the username, real name and ID card number for the real-name check. It has setters only,
 * so the values are filled here and go out with the object.
 */
package com.game.sdk.api.bean;

/**
 * Request body of POST user/authentication (real-name check).
 */
public class AuthMemberBean {

    private String username;
    private String real_name;
    private String id_card;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}
