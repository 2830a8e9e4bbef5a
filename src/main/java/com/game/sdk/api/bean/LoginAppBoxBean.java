/*
 * Holds a sub-account username and a default flag, the same two values GameSDKApi.loginXh sends as
 * query strings.
 */
package com.game.sdk.api.bean;

import java.io.Serializable;

public class LoginAppBoxBean implements Serializable {

    private String xh_username;

    /**
     * Starts as false until setIs_default is called.
     */
    private boolean is_default;

    public String getXh_username() {
        return xh_username;
    }

    public void setXh_username(String xh_username) {
        this.xh_username = xh_username;
    }

    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

}
