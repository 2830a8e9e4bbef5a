/*
 * Carries no data; its type alone is the signal.
 */
package com.game.sdk.api.event;

public class NetErrorEvent {
    public NetErrorEvent(){
    }
}
