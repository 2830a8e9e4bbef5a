/*
 * Wraps one LoginXhBean from the constructor, readable and replaceable through its accessors; null
 * is accepted.
 */
package com.game.sdk.api.event;

import com.game.sdk.api.bean.LoginXhBean;

public class GameXHEvent {

    private LoginXhBean mLoginXhBean;

    public GameXHEvent(LoginXhBean loginXhBean) {
        mLoginXhBean = loginXhBean;
    }

    public LoginXhBean getmLoginXhBean() {
        return mLoginXhBean;
    }

    public void setmLoginXhBean(LoginXhBean mLoginXhBean) {
        this.mLoginXhBean = mLoginXhBean;
    }
}
