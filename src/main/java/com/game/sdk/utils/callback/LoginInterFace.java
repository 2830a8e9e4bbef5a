/*
 * Callback contract a login flow uses to report either a successful login or a failure.
 */
package com.game.sdk.utils.callback;

import com.game.sdk.api.bean.LoginErrorMsg;
import com.game.sdk.api.bean.LogincallBack;

public interface LoginInterFace {

    //登陆成功后的回调
    void loginSuccess(LogincallBack logincallBack);

    //登陆失败后的回调
    void loginError(LoginErrorMsg loginErrorMsg);
}
