/*
 * Carries a single login-status flag, set by the constructor and changeable through setLogin.
 */
package com.game.sdk.api.event;

public class GameWebEvent {
    public GameWebEvent(boolean loginStatus) {
        isLogin = loginStatus;
    }
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

}
