package com.game.sdk.api.event;

/**
 * 账号异常通知
 */
public class AccountErrorEvent {
}
