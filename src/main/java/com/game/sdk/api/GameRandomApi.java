/*
 * Retrofit declarations for random-name lookup, role upload and SMS-code requests.
 * GameRandomService builds the implementation, and each returned Observable sends its request only
 * when subscribed.
 */
package com.game.sdk.api;

import com.game.sdk.api.bean.GameUploadRoleBean;
import com.game.sdk.login.LoginBean;
import com.game.sdk.login.RamdomNameBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GameRandomApi {

    @GET("user/getRandName")
    Observable<RamdomNameBean> getRandomName();

    @POST("role/setRole")
    Observable<String> gameSetRole(@Body GameUploadRoleBean gameUploadRoleBean);

    /**
     * Same path and body type as GameSDKApi.getSmsCode.
     */
    @POST("sms/getSmsCode")
    Observable<String> getSmsCode(@Body LoginBean loginBean);
}
