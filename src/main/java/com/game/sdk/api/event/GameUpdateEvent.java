/*
 * Wraps one GameUpdateBean given to the constructor; getter and setter pass the reference through
 * unchanged, and null is accepted.
 */
package com.game.sdk.api.event;

import com.game.sdk.api.bean.GameUpdateBean;

public class GameUpdateEvent {
    public GameUpdateEvent(GameUpdateBean mGameUpdateBean) {
        gameUpdateBean = mGameUpdateBean;
    }
    private  GameUpdateBean gameUpdateBean;

    public GameUpdateBean getGameUpdateBean() {
        return gameUpdateBean;
    }

    public void setGameUpdateBean(GameUpdateBean gameUpdateBean) {
        this.gameUpdateBean = gameUpdateBean;
    }
}
