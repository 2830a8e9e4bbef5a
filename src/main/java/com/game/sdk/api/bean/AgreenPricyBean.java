package com.game.sdk.api.bean;

/**
 * Response of GET app/agreementConfig; no member is read.
 */
public class AgreenPricyBean {
}
