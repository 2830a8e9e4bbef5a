/*
 * Parsed response of the mobile and account logins. The data fields match
 * AppLoginSucessBean.DataBean, but autoLogin is read with getAutoLogin() rather than
 * isAutoLogin(), so the two classes cannot be swapped without changing callers.
 */
package com.game.sdk.api.bean;

/**
 * Response of POST user/mobileLogin and POST user/login.
 */
public class LoginMobileSucessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Login data; autoLogin is a primitive boolean read through getAutoLogin().
     */
    public static class DataBean {

        private String is_authentication;
        private String token;
        private String username;
        private String password;
        private String altUsername;
        /**
         * Primitive, so it reads false when the response never sets it.
         */
        private boolean autoLogin;

        public String getIs_authentication() {
            return is_authentication;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getAltUsername() {
            return altUsername;
        }

        public boolean getAutoLogin() {
            return autoLogin;
        }
    }
}
