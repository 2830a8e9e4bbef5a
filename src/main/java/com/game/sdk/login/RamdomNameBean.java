/*
 * Gson bean for the random-name reply: a code string plus a nested data object whose username
 * field carries the generated name.
 */
package com.game.sdk.login;

/**
 * Response of GET user/getRandName.
 */
public class RamdomNameBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Random user name.
     */
    public static class DataBean {

        private String username;

        public String getUsername() {
            return username;
        }
    }
}
