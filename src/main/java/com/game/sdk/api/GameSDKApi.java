/*
 * Retrofit declarations for the SDK's account, sub-account, agreement, message, update and
 * configuration endpoints, all relative to the base host supplied by GameSDKService. Calls that
 * return Observable<String> hand the raw response body to the caller for parsing, while the typed
 * ones rely on the converter that BooRepository's Retrofit is built with. Each Observable issues
 * its HTTP request only when subscribed, so nothing is sent until a caller subscribes. POST
 * methods send their bean as the request body, and GET methods pass their arguments as query
 * parameters.
 */
package com.game.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.game.sdk.api.bean.AddXhBean;
import com.game.sdk.api.bean.AddXhSucessBean;
import com.game.sdk.api.bean.AgreenPricyBean;
import com.game.sdk.api.bean.AppLoginBean;
import com.game.sdk.api.bean.AuthMemberBean;
import com.game.sdk.api.bean.GameActivityStatus;
import com.game.sdk.api.bean.GameIsChangeBean;
import com.game.sdk.api.bean.GameUserBean;
import com.game.sdk.api.bean.LoginAccountBean;
import com.game.sdk.api.bean.LoginConfigBean;
import com.game.sdk.api.bean.LoginMobileBean;
import com.game.sdk.api.bean.MembersReadBean;
import com.game.sdk.api.bean.SendMSgBean;
import com.game.sdk.api.bean.SuspensionBean;
import com.game.sdk.api.bean.UpdatePasswordBean;
import com.game.sdk.api.bean.UpdatePsSucessBean;
import com.game.sdk.api.bean.XhListBean;
import com.game.sdk.login.LoginBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameSDKApi {

    @POST("user/register")
    Observable<String> signRegister(@Body LoginAccountBean loginAccountBean);

    @POST("user/mobileLogin")
    Observable<String> mobileLogin(@Body LoginMobileBean mobileBean);

    @POST("user/appLogin")
    Observable<String> getAppLogin(@Body AppLoginBean loginBean);

    @POST("user/login")
    Observable<String> accountLogin(@Body LoginAccountBean loginAccountBean);

    /**
     * The same string is both the path and the spm query parameter.
     */
    @GET("spm")
    Observable<String> spm(@Query("spm") String spm);

    @GET("game/gameAdvertList")
    Observable<String> gameAd(@Query("user_id") String userId);

    @GET("game/receiveAd")
    Observable<String> receiveAd(@Query("game_id") String game_id, @Query("username") String username);

    @GET("app/agreementConfig")
    Observable<AgreenPricyBean> getAgreementConfig(@Query("name") String name);

    /**
     * getLensTypes requests the same path but adds sex, channel and app_type and returns a
     * fastjson JSONObject.
     */
    @GET("app/appinfo")
    Observable<String> getSdkInfo();

    @GET("app/appinfo")
    Observable<JSONObject> getLensTypes(@Query("sex") int sex, @Query("channel") String channel, @Query("app_type") String app_type);

    @POST("xh/addXh")
    Observable<AddXhSucessBean> getAddXh(@Body AddXhBean addXhBean);

    @GET("xh/getXhList")
    Observable<XhListBean> getXhList();

    /**
     * is_default is sent as text, unlike the boolean held by LoginAppBoxBean.
     */
    @GET("xh/login")
    Observable<String> loginXh(@Query("xh_username") String xh_username, @Query("is_default") String is_default);

    @POST("msg/setMembersRead")
    Observable<SendMSgBean> setMembersRead(@Body MembersReadBean membersReadBean);

    @GET("msg/getSuspension")
    Observable<SuspensionBean> getSuspension();

    @POST("user/updatePassword")
    Observable<String> updatePassword(@Body UpdatePasswordBean updatePasswordBean);

    @GET("game/detectionUpdate")
    Observable<String> getDetectionUpdate();

    @GET("app/loginConfig")
    Observable<LoginConfigBean> getLoginConfig();

    /**
     * Duplicates GameRandomApi.getSmsCode on the same base host.
     */
    @POST("sms/getSmsCode")
    Observable<String> getSmsCode(@Body LoginBean loginBean);

    @GET("game/isChangeSpeedv")
    Observable<GameIsChangeBean> isChangeSpeedv();

    @GET("game/getActivityStatus")
    Observable<GameActivityStatus> getActivityStatus();

    @POST("user/isBindMobile")
    Observable<String> isBindMobile(@Body GameUserBean gameUserBean);

    @POST("user/authentication")
    Observable<UpdatePsSucessBean> authentication(@Body AuthMemberBean authMemberBean);
}
