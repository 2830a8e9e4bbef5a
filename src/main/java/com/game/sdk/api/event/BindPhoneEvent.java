package com.game.sdk.api.event;

/**
 * Result of user/isBindMobile; is_bind is 1 when a phone is bound.
 */
public class BindPhoneEvent {

    /**
     * Primitive, so 0 until set, which is not the bound value 1.
     */
    private int is_bind;
    private String mobile;

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
