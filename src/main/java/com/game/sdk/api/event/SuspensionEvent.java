/*
 * Mutable carrier of a floating message and its page url, the same two fields that
 * SuspensionBean.DataBean parses, with a getter and setter for each.
 */
package com.game.sdk.api.event;

/**
 * Floating-ball message and its activity URL.
 */
public class SuspensionEvent {

    private String msg;
    private String url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
