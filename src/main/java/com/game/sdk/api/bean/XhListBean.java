package com.game.sdk.api.bean;

/**
 * Response of GET xh/getXhList; no member is read.
 */
public class XhListBean {
}
