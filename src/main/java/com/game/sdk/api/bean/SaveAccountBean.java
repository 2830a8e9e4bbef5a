/*
 * Serializable record of one stored account: login name, phone, token, password, sub-account name
 * and package, plus the auto sub-account flag, the real-name status and the save time. Three of
 * these fields are public, so callers can read or change them without the accessors, and all the
 * others go through plain getters and setters that do no checking.
 */
package com.game.sdk.api.bean;

import java.io.Serializable;

public class SaveAccountBean implements Serializable {

    // 是否已自动小号
    public boolean isAutoXh;
    /**
     * String fields stay null until their setters are called.
     */
    private String username;
    private String phone;
    private String token;
    private String xh_name;
    private String package_name;
    /**
     * Held as given, with no transformation in this class.
     */
    private String password;
    public int isAuth;//是否实名认证0-未认证1-已认证

    public long updateDate;//保存的时间

    /**
     * Boolean accessor pair for the public isAutoXh field, which defaults to false.
     */
    public boolean isAutoXh() {
        return isAutoXh;
    }

    public void setAutoXh(boolean autoXh) {
        isAutoXh = autoXh;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getXh_name() {
        return xh_name;
    }

    public void setXh_name(String xh_name) {
        this.xh_name = xh_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }


    public void setToken(String token) {
        this.token = token;
    }
}
