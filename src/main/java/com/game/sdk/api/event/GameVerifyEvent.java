/*
 * Carries a captcha URL and a source type, both fixed by the constructor because no setters exist.
 */
package com.game.sdk.api.event;

public class GameVerifyEvent {
    public GameVerifyEvent(String mCaptchaUrl, int mFromType) {
        captchaUrl = mCaptchaUrl;
        fromType = mFromType;
    }
    private String captchaUrl;
    private int fromType; //fromType ==0 为重启的SDK控制界面 fromType ==1 为角色信息并且已经在接口获取了验证码

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public int getFromType() {
        return fromType;
    }
}
