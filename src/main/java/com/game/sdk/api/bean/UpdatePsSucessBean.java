package com.game.sdk.api.bean;

/**
 * Response of POST user/authentication (also parsed from user/updatePassword).
 */
public class UpdatePsSucessBean {

    /**
     * The same bean parses two different responses, so only fields both of them share belong here.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
