package com.game.sdk.api.bean;

/**
 * Response of POST xh/addXh.
 */
public class AddXhSucessBean {

    /**
     * Kept as a String, so it is compared as text, not as a number.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
