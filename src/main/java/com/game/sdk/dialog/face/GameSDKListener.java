package com.game.sdk.dialog.face;

import com.game.sdk.api.event.GameSwitchXHEvent;

/**
 * What the SDK tells the channel adapter (ThirdSDK): a server push over the heartbeat socket, an
 * account switch and an alt-account switch.
 */
public interface GameSDKListener {
    /**
     * msg is the raw text the server pushed on the heartbeat socket.
     */
    void onWebSocketHeart(String msg);

    void onSwitchAccount(boolean isLogin);

    void onSwitchXhUser(GameSwitchXHEvent gameSwitchXHEvent);
}
