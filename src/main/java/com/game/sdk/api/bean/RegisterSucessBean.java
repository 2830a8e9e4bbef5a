/*
 * Parsed register response. getData() gives the new account's token and username, and stays null
 * until the parser fills data.
 */
package com.game.sdk.api.bean;

/**
 * Response of POST user/register.
 */
public class RegisterSucessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Register data.
     */
    public static class DataBean {

        private String token;
        private String username;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }
    }
}
