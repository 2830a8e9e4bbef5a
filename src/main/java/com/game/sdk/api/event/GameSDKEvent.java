package com.game.sdk.api.event;

/**
 * Carries no data; its type alone is the signal.
 */
public class GameSDKEvent {
    public GameSDKEvent(){}
}
