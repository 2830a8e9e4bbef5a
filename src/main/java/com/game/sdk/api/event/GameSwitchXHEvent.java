/*
 * Wraps one LoginXhBean chosen at construction; the setter can replace it later, and null is not
 * rejected.
 */
package com.game.sdk.api.event;

import com.game.sdk.api.bean.LoginXhBean;

public class GameSwitchXHEvent {

    private LoginXhBean mLoginXhBean;

    public GameSwitchXHEvent(LoginXhBean loginXhBean) {
        mLoginXhBean = loginXhBean;
    }

    public LoginXhBean getmLoginXhBean() {
        return mLoginXhBean;
    }

    public void setmLoginXhBean(LoginXhBean mLoginXhBean) {
        this.mLoginXhBean = mLoginXhBean;
    }
}
