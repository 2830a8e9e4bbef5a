/*
 * Carries no data; its type alone is the signal.
 */
package com.game.sdk.api.event;

/**
 * 浮窗显示提示去屏蔽
 */
public class FloatEvent {
    public FloatEvent(){}
}
