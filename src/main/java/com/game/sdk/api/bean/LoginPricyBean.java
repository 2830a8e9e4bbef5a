/*
 * Serializable holder with the same single xh_name field as AddXhBean.
 */
package com.game.sdk.api.bean;

import java.io.Serializable;

public class LoginPricyBean implements Serializable {

    private String xh_name;

    public String getXh_name() {
        return xh_name;
    }

    public void setXh_name(String xh_name) {
        this.xh_name = xh_name;
    }
}
