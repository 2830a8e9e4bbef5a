package com.game.sdk.api.bean;

import java.io.Serializable;

/**
 * Alt-account (xh) login choice; sent as the query params of GET xh/login. is_default is "1" or "0".
 */
public class LoginXhBean implements Serializable {

    private String xh_username;
    /**
     * Text "1" or "0", not a boolean. Compare with "1".equals(...), which also copes with null.
     */
    private String is_default;

    public String getXh_username() {
        return xh_username;
    }

    public void setXh_username(String xh_username) {
        this.xh_username = xh_username;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
