package com.game.sdk.api.bean;

/**
 * Role info; only the type of unused fields in the bottom dialogs, no member is used.
 */
public class GameRoleBean {
}
