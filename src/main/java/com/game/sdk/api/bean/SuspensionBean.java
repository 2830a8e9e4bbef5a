/*
 * Parsed floating message response with a code string and a data record holding the message text
 * and its page url. SuspensionEvent carries the same two fields with setters.
 */
package com.game.sdk.api.bean;

/**
 * Response of GET msg/getSuspension.
 */
public class SuspensionBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Floating-ball message and its activity URL.
     */
    public static class DataBean {

        private String msg;
        private String url;

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }
}
