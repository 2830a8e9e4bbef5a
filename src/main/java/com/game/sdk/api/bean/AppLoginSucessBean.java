/*
 * Parsed app login response. getData() returns the nested record, which stays null until the
 * parser fills data. The data fields have no setters and are only filled from the response.
 */
package com.game.sdk.api.bean;

/**
 * Response of POST user/appLogin.
 */
public class AppLoginSucessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Login data; autoLogin is read through isAutoLogin().
     */
    public static class DataBean {

        private String token;
        private String username;
        private String is_authentication;
        private String password;
        private String altUsername;
        /**
         * Primitive, so it reads false when the response never sets it.
         */
        private boolean autoLogin;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getIs_authentication() {
            return is_authentication;
        }

        public String getPassword() {
            return password;
        }

        public String getAltUsername() {
            return altUsername;
        }

        public boolean isAutoLogin() {
            return autoLogin;
        }
    }
}
