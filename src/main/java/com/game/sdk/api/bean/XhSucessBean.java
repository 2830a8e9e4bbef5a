package com.game.sdk.api.bean;

/**
 * Response of GET xh/login.
 */
public class XhSucessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Game login sign and login time.
     */
    public static class DataBean {

        /**
         * Null until the response sets them; both stay the server's text as sent.
         */
        private String sign;
        private String logintime;

        public String getSign() {
            return sign;
        }

        public String getLogintime() {
            return logintime;
        }
    }
}
