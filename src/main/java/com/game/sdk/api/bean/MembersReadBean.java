package com.game.sdk.api.bean;

/**
 * Request body of POST msg/setMembersRead; no member is set.
 */
public class MembersReadBean {
}
