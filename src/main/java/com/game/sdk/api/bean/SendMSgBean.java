package com.game.sdk.api.bean;

/**
 * Response of POST msg/setMembersRead; no member is read.
 */
public class SendMSgBean {
}
