package com.game.sdk.api.bean;

/**
 * Response of GET app/loginConfig; no member is read.
 */
public class LoginConfigBean {
}
