/*
 * Runs the SDK's account network calls: SMS codes, mobile, account and app-box login,
 * registration, password change, phone-binding checks, Xh logins, plus app info, suspension,
 * activity, update, ad and tracking requests. Each call is an RxJava chain that does its network
 * work on the IO scheduler and handles the result on the Android main thread. Many handlers parse
 * the raw JSON body, branch on its "code" field, and cache results in the PreferenceManager
 * singleton. They report outcomes through EventBus events or the optional ActionCallBlack
 * listener. Login flows chain into one another: account and app-box logins can go straight on to
 * getGameXhLogin, and a successful getXhLogin starts getSuspension and getActivityStatus. Captcha
 * fields in Constants are shared across flows and reset on many non-captcha branches, and every
 * subscription is held in one CompositeDisposable so stop() can cancel pending work.
 */
package com.game.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.api.GameRandomService;
import com.game.sdk.api.GameSDKService;
import com.game.sdk.api.bean.AddXhBean;
import com.game.sdk.api.bean.AddXhSucessBean;
import com.game.sdk.api.bean.AppLoginBean;
import com.game.sdk.api.bean.AppLoginSucessBean;
import com.game.sdk.api.bean.AuthMemberBean;
import com.game.sdk.api.bean.BindMobileSucess;
import com.game.sdk.api.bean.GameActivityStatus;
import com.game.sdk.api.bean.GameIsChangeBean;
import com.game.sdk.api.bean.GameSDKBean;
import com.game.sdk.api.bean.GameUpdateBean;
import com.game.sdk.api.bean.GameUploadRoleBean;
import com.game.sdk.api.bean.GameUserBean;
import com.game.sdk.api.bean.LoginAccountBean;
import com.game.sdk.api.bean.LoginMobileBean;
import com.game.sdk.api.bean.LoginMobileSucessBean;
import com.game.sdk.api.bean.LoginXhBean;
import com.game.sdk.api.bean.RegisterSucessBean;
import com.game.sdk.api.bean.SaveAccountBean;
import com.game.sdk.api.bean.SuspensionBean;
import com.game.sdk.api.bean.UpdatePasswordBean;
import com.game.sdk.api.bean.UpdatePsSucessBean;
import com.game.sdk.api.bean.XhSucessBean;
import com.game.sdk.api.event.AccountErrorEvent;
import com.game.sdk.api.event.BindPhoneEvent;
import com.game.sdk.api.event.GameActivityEvent;
import com.game.sdk.api.event.GameBoxXhEvent;
import com.game.sdk.api.event.GameSDKEvent;
import com.game.sdk.api.event.GameUpdateEvent;
import com.game.sdk.api.event.GameVerifyEvent;
import com.game.sdk.api.event.LoginSucessEvent;
import com.game.sdk.api.event.LoginXhEvent;
import com.game.sdk.api.event.RandomNameEvent;
import com.game.sdk.api.event.RemoveEvent;
import com.game.sdk.api.event.SuspensionEvent;
import com.game.sdk.api.event.UpdatePasswordEvent;
import com.game.sdk.app.SDKApplication;
import com.game.sdk.dialog.Constants;
import com.game.sdk.dialog.GameAdDialog;
import com.game.sdk.net.BooException;
import com.game.sdk.utils.JSONUtils;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MaiySDKManager;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.ToastCommom;
import com.game.sdk.utils.file.GameFileUtils;
import com.game.sdk.view.RoundView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance holds the callback and the disposables for all requests. Each handler is an
 * anonymous class that captures its method's arguments (beans, activity, context), so those
 * objects stay referenced by the pending subscription until it finishes or is disposed.
 */
public class UserInfoManager {
    private static final String TAG = "UserInfoManager";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserInfoManager mUserInfoManager = null;
    /**
     * Collects every subscription this class starts. stop() clears it, which disposes pending
     * requests but leaves the container usable for later calls.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Optional listener set through setActionCallBlack. Every use checks it for null, so results
     * routed only through it are dropped when no listener is registered.
     */
    private ActionCallBlack callBlack;


    // 单例 UserInfoManager
    public static UserInfoManager getInstance() {
        // Lazy initialisation: the first call builds the instance and later calls return the same
        // one. The callback and pending disposables therefore persist across all callers.
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager();
        }

        return mUserInfoManager;
    }

    /**
     * 获取验证码
     *
     * @param loginBean
     */
    public void getSmsCode(LoginBean loginBean) {
        // Requests an SMS code. The response only decides between a captcha challenge and clearing
        // captcha state; no success event is posted from here.
        GameSDKService gameSDKService = new GameSDKService();
        LogUtil.d(TAG + "-== loginBean  " + loginBean.getMobile());
        // Subscribing starts the request at once. The call runs on Schedulers.io() and accept runs
        // on the Android main thread, which is why the handlers in this class can post events,
        // show toasts and open dialogs directly.
        compositeDisposable.add(gameSDKService.getGameSdkApi().getSmsCode(loginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        // A body that is not JSON, or has no "code" key, makes the JSONObject
                        // calls throw inside accept. RxJava then routes that exception to the
                        // BooException handler below instead of either branch.
                        JSONObject mJSONObject = new JSONObject(mBaseRes);
                        String code = mJSONObject.getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        // Per the inline note, "-5" is a captcha challenge. The captcha URL is
                        // forwarded in a GameVerifyEvent whose second argument records which
                        // request asked: 0 for a "login" type, 4 for "find_password". Any other
                        // type posts nothing.
                        if (code.equals("-5")) {
                            //人机校验
                            if (loginBean.getType().equals("login")) {
                                String captchaUrl = mJSONObject.getString("captchaUrl");
                                EventBus.getDefault().post(new GameVerifyEvent(captchaUrl, 0));
                            } else if (loginBean.getType().equals("find_password")) {
                                String captchaUrl = mJSONObject.getString("captchaUrl");
                                EventBus.getDefault().post(new GameVerifyEvent(captchaUrl, 4));
                            }
                        } else {
                            //短信验证码
                            Constants.captcharandstr = "";
                            // Every non-captcha reply, success and error alike, resets the shared
                            // captcha ticket fields and the verify flag in Constants.
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        // Network and parse failures are only logged here, and the caller gets no
                        // event.
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }

    /**
     * 获取随机账号
     */
    public void getRamdomName(int type) {
        // Goes through GameRandomService rather than GameSDKService, so this request uses a
        // different API object from most methods in this class.
        GameRandomService gameRandomService = new GameRandomService();
        compositeDisposable.add(gameRandomService.getRamdomSdkApi().getRandomName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RamdomNameBean>() {
                    @Override
                    public void accept(RamdomNameBean mBaseRes) throws Exception {
                        // The log reads getData().getUsername() before the code is checked. A
                        // response whose data is null therefore throws here and ends in the error
                        // handler.
                        LogUtil.d(TAG + "-== 随机用户名  " + mBaseRes.getData().getUsername());
                        // Only code "0" stores the name. Type 1 also posts RandomNameEvent so
                        // listeners can read the new value from PreferenceManager; type 0, as
                        // getRegister uses, just caches it silently.
                        if (mBaseRes.getCode().equals("0")) {
                            PreferenceManager.getInstance().setUser_RandName(mBaseRes.getData().getUsername());
                            if (type == 1) {
                                EventBus.getDefault().post(new RandomNameEvent());
                            }
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }

    /**
     * 获取App信息
     */
    public void getSdkAppInfo() {
        LogUtil.d("query11111-== getSdkAppInfo   00000");
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().getSdkInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        // Only the code is read first. The full GameSDKBean is deserialised only
                        // for "0", so any other code leaves every cached setting untouched.
                        String code = new JSONObject(mBaseRes).getString("code");
                        LogUtil.d("getSdkAppInfo-== code   " + code);
                        if (code.equals("0")) {
                            GameSDKBean gameSDKBean = JSONUtils.fromJson(mBaseRes, GameSDKBean.class);
                            // Caches app branding (icon, logo, name) and the qqkefu value in
                            // preferences as returned.
                            PreferenceManager.getInstance().setGame_app_icon(gameSDKBean.getData().getAppinfo().getIcon());
                            PreferenceManager.getInstance().setGame_app_logo(gameSDKBean.getData().getAppinfo().getLogo());
                            PreferenceManager.getInstance().setGame_app_name(gameSDKBean.getData().getAppinfo().getName());
                            PreferenceManager.getInstance().setGame_app_qqkefu(gameSDKBean.getData().getAppinfo().getQqkefu());
                            //-- 账号登录开关
                            PreferenceManager.getInstance().setAccount_login(gameSDKBean.getData().getLoginConfig().getAccount_login());
                            // The account, app and mobile login switches are copied exactly as the
                            // server returns them, with no conversion.
                            PreferenceManager.getInstance().setApp_login(gameSDKBean.getData().getLoginConfig().getApp_login());
                            PreferenceManager.getInstance().setMobile_login(gameSDKBean.getData().getLoginConfig().getMobile_login());
                            //-- 用户协议中心
                            PreferenceManager.getInstance().setGame_agreementConfig_title(gameSDKBean.getData().getAgreementList().getLogin().getTitle());
                            // The login agreement URL goes into setGame_agreementConfigPricy, and
                            // the privacy title and URL into the GamePrivacy keys. A missing
                            // nested object in appinfo, loginConfig or agreementList throws
                            // partway through, which keeps the writes already made and skips the
                            // rest.
                            PreferenceManager.getInstance().setGame_agreementConfigPricy(gameSDKBean.getData().getAgreementList().getLogin().getUrl());
                            PreferenceManager.getInstance().setGamePrivacytitle(gameSDKBean.getData().getAgreementList().getPrivacy().getTitle());
                            PreferenceManager.getInstance().setGamePrivacyUrl(gameSDKBean.getData().getAgreementList().getPrivacy().getUrl());
                            //-- 是否可以切换游戏接口
                            if (gameSDKBean.getData().getIsChangeSpeedv() == 1) {
                                // Only an isChangeSpeedv of exactly 1 maps to true; 0, 2 or -1 all
                                // store false. getGameIsChange writes the same preference, so
                                // whichever response arrives later wins.
                                PreferenceManager.getInstance().setIsChangeSpeedv(true);
                            } else {
                                PreferenceManager.getInstance().setIsChangeSpeedv(false);
                            }
                            LogUtil.d("query11111-== getSdkAppInfo   " + gameSDKBean.getData().getAppinfo().getLogo());
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }

    /**
     * 手机号登录
     *
     * @param loginBean
     */
    public void loginMobile(LoginMobileBean loginBean) {
        // Mobile login responses are handled by code: "-5" posts a GameVerifyEvent tagged 1, and
        // "0" caches the session and calls back. "-10" shows the server message and posts
        // AccountErrorEvent, and anything else only resets captcha state.
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().mobileLogin(loginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {

                        JSONObject mJSONObject = new JSONObject(mBaseRes);
                        String code = mJSONObject.getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        if (code.equals("-5")) {
                            //人机校验
                            String captchaUrl = mJSONObject.getString("captchaUrl");
                            EventBus.getDefault().post(new GameVerifyEvent(captchaUrl, 1));
                        } else if (code.equals("0")) {
                            //登录成功
                            LoginMobileSucessBean loginMobileSucessBean = JSONUtils.fromJson(mBaseRes, LoginMobileSucessBean.class);
                            //传递token
                            LoginSucessEvent loginSucessEvent = new LoginSucessEvent();
                            loginSucessEvent.setIs_authentication(loginMobileSucessBean.getData().getIs_authentication());
                            loginSucessEvent.setToken(loginMobileSucessBean.getData().getToken());
                            loginSucessEvent.setUsername(loginMobileSucessBean.getData().getUsername());
                            //-- 缓存token 账号密码
                            PreferenceManager.getInstance().setAccessToken(loginMobileSucessBean.getData().getToken());
                            // Caches the token, username, authentication flag and the password
                            // from the response. getXhLogin and getGameXhLogin later read these
                            // back into the saved account record.
                            PreferenceManager.getInstance().setUserName(loginMobileSucessBean.getData().getUsername());
                            PreferenceManager.getInstance().setAuthentication(loginMobileSucessBean.getData().getIs_authentication());
                            PreferenceManager.getInstance().setAccountPass(loginMobileSucessBean.getData().getPassword());
                            //传递小号名称
                            LoginXhBean loginXhBean = new LoginXhBean();
                            // The value from getAltUsername becomes the Xh username. autoLogin
                            // true maps to is_default "1" and false maps to "0".
                            loginXhBean.setXh_username(loginMobileSucessBean.getData().getAltUsername());
                            if (loginMobileSucessBean.getData().getAutoLogin()) {
                                loginXhBean.setIs_default("1");
                            } else {
                                loginXhBean.setIs_default("0");
                            }

                            // A successful mobile login is reported only through the callback.
                            // With no listener set, this class produces no success event.
                            if (callBlack != null) {
                                callBlack.mobilesucesss(loginXhBean);
                            }
                            //短信验证码
                            Constants.captcharandstr = "";
                            // Captcha state is cleared after success and in the fallback branch,
                            // but not on "-10".
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        } else if (code.equals("-10")) {
                            // The "-10" reply carries a readable msg. It is shown as a toast
                            // through MaiySDKManager's mApplication, so no Activity reference is
                            // needed.
                            String msg = mJSONObject.getString("msg");
                            ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, msg, 2000, 0);
                            EventBus.getDefault().post(new AccountErrorEvent());
                        } else {
                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                        // Unlike getSmsCode, transport and parse failures here are shown to the
                        // user as a toast of the exception message.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                    }
                }));
    }

    /**
     * 账号登录
     *
     * @param loginBean
     */
    public void getAccountLogin(LoginAccountBean loginBean, int fromType, Activity activity) {
        LogUtil.d(TAG + "-== loginBean   " + loginBean.getUsername());
        GameSDKService gameSDKService = new GameSDKService();
        // fromType selects what follows a success. A value of 1 reports through callBlack, as
        // loginMobile does. Any other value either goes straight on to getGameXhLogin or opens the
        // openLoginXhDialog dialog.
        compositeDisposable.add(gameSDKService.getGameSdkApi().accountLogin(loginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        JSONObject mJSONObject = new JSONObject(mBaseRes);
                        String code = mJSONObject.getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        if (code.equals("-5")) {
                            //人机校验
                            String captchaUrl = mJSONObject.getString("captchaUrl");
                            // Captcha challenges from this flow are tagged 2.
                            EventBus.getDefault().post(new GameVerifyEvent(captchaUrl, 2));
                        } else if (code.equals("0")) {
                            //登录成功
                            LoginMobileSucessBean loginMobileSucessBean = JSONUtils.fromJson(mBaseRes, LoginMobileSucessBean.class);
                            //传递token
                            LoginSucessEvent loginSucessEvent = new LoginSucessEvent();
                            loginSucessEvent.setIs_authentication(loginMobileSucessBean.getData().getIs_authentication());
                            loginSucessEvent.setToken(loginMobileSucessBean.getData().getToken());
                            loginSucessEvent.setUsername(loginMobileSucessBean.getData().getUsername());
                            //-- 缓存账号信息
                            PreferenceManager.getInstance().setAccountPass(loginBean.getPassword());
                            PreferenceManager.getInstance().setAccessToken(loginMobileSucessBean.getData().getToken());
                            PreferenceManager.getInstance().setUserName(loginMobileSucessBean.getData().getUsername());
                            PreferenceManager.getInstance().setAuthentication(loginMobileSucessBean.getData().getIs_authentication());
                            LogUtil.d(TAG + "-== throwable 登录成功  ");

                            //同步小号登录
                            if (fromType == 1) {
                                //账号登录成功回调
                                if (callBlack != null) {
                                    //传递小号名称
                                    LoginXhBean loginXhBean = new LoginXhBean();
                                    // Same mapping as loginMobile: autoLogin true becomes
                                    // is_default "1", otherwise "0".
                                    loginXhBean.setXh_username(loginMobileSucessBean.getData().getAltUsername());
                                    if (loginMobileSucessBean.getData().getAutoLogin()) {
                                        loginXhBean.setIs_default("1");
                                    } else {
                                        loginXhBean.setIs_default("0");
                                    }
                                    callBlack.mobilesucesss(loginXhBean);
                                }
                            } else {
                                //easy登录
                                if (loginMobileSucessBean.getData().getAltUsername() != null && !TextUtils.isEmpty(loginMobileSucessBean.getData().getAltUsername())) {
                                    //返回了小号
                                    //传递小号名称
                                    LoginXhBean loginXhBean = new LoginXhBean();
                                    // A non-empty value from getAltUsername triggers an immediate
                                    // getGameXhLogin with is_default forced to "1". For example,
                                    // an alt name of "a1" logs in "a1" with no dialog shown.
                                    loginXhBean.setXh_username(loginMobileSucessBean.getData().getAltUsername());
                                    loginXhBean.setIs_default("1");
                                    getGameXhLogin(loginXhBean, activity);
                                    // This runs after getGameXhLogin is called but before its
                                    // response is handled. Both run on the main thread, so the
                                    // saved account record built in that handler sees XhAuto as
                                    // true.
                                    PreferenceManager.getInstance().setXhAuto(true);
                                } else {
                                    //没有返回小号
                                    MaiySDKManager.getInstance().openLoginXhDialog(activity);
                                    // With no alt username, the dialog opened just above takes
                                    // over, XhAuto is cleared, and RemoveEvent is posted.
                                    PreferenceManager.getInstance().setXhAuto(false);
                                    EventBus.getDefault().post(new RemoveEvent());
                                }
                            }

                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        } else if (code.equals("-10")) {
                            // A "-10" reply posts AccountErrorEvent whatever fromType is.
                            String msg = mJSONObject.getString("msg");
                            ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, msg, 2000, 0);
                            EventBus.getDefault().post(new AccountErrorEvent());
                        } else {
                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                            // Other failure codes post AccountErrorEvent only outside the fromType
                            // 1 flow; with fromType 1 they only reset captcha state.
                            if (fromType != 1) {
                                EventBus.getDefault().post(new AccountErrorEvent());
                            }
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable  AccountErrorEvent " + throwable.getMessage());
                        //禁止登录
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                        // Transport and parse errors always show a toast, and post
                        // AccountErrorEvent only when fromType is not 1, matching the branch
                        // above.
                        if (fromType != 1) {
                            EventBus.getDefault().post(new AccountErrorEvent());
                        }
                    }
                }));
    }

    /**
     * 账号注册
     *
     * @param loginBean
     */
    public void getRegister(LoginAccountBean loginBean) {
        GameSDKService gameSDKService = new GameSDKService();
        LogUtil.d(TAG + "-== loginBean  " + loginBean.getUsername());
        compositeDisposable.add(gameSDKService.getGameSdkApi().signRegister(loginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        JSONObject mJSONObject = new JSONObject(mBaseRes);
                        String code = mJSONObject.getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        if (code.equals("-5")) {
                            //人机校验
                            String captchaUrl = mJSONObject.getString("captchaUrl");
                            // Captcha challenges from registration are tagged 3.
                            EventBus.getDefault().post(new GameVerifyEvent(captchaUrl, 3));
                        } else if (code.equals("0")) {
                            //注册成功
                            RegisterSucessBean registerSucessBean = JSONUtils.fromJson(mBaseRes, RegisterSucessBean.class);
                            //传递token
                            LoginSucessEvent loginSucessEvent = new LoginSucessEvent();
                            loginSucessEvent.setToken(registerSucessBean.getData().getToken());
                            loginSucessEvent.setUsername(registerSucessBean.getData().getUsername());
                            // The token and username come from the response. The new account is
                            // cached as unauthenticated ("0"), together with the password the user
                            // typed.
                            PreferenceManager.getInstance().setAccessToken(registerSucessBean.getData().getToken());
                            PreferenceManager.getInstance().setUserName(registerSucessBean.getData().getUsername());
                            PreferenceManager.getInstance().setAuthentication("0");
                            PreferenceManager.getInstance().setAccountPass(loginBean.getPassword());
                            LogUtil.d(TAG + "-== throwable 注册成功  ");
                            // Fetches a random name with type 0, so it is cached without posting
                            // RandomNameEvent. That request runs on its own and does not wait for
                            // the callback below.
                            getRamdomName(0);
                            //注册成功回调
                            if (callBlack != null) {
                                // The callback gets an empty LoginXhBean with no Xh username or
                                // is_default set, so receivers cannot rely on those fields after
                                // registration.
                                LoginXhBean loginXhBean = new LoginXhBean();
                                callBlack.mobilesucesss(loginXhBean);
                            }
                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        } else if (code.equals("-10")) {
                            String msg = mJSONObject.getString("msg");
                            ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, msg, 2000, 0);
                            EventBus.getDefault().post(new AccountErrorEvent());
                        } else {
                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== getRegister   " + throwable.getMessage());
                        // Failures show a toast of the exception message; this flow posts no
                        // AccountErrorEvent.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                    }
                }));
    }


    /**
     * 添加小号
     *
     * @param loginBean
     */
    public void addXiaoHao(AddXhBean loginBean) {
        GameSDKService gameSDKService = new GameSDKService();
        LogUtil.d(TAG + "-== loginBean  " + loginBean.getXh_name());
        // The response is deserialised straight into AddXhSucessBean rather than parsed as a raw
        // string.
        compositeDisposable.add(gameSDKService.getGameSdkApi().getAddXh(loginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddXhSucessBean>() {
                    @Override
                    public void accept(AddXhSucessBean mBaseRes) throws Exception {
                        mBaseRes.getCode().equals("0");
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                        // The only output a user sees from this request is a toast on failure.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                    }
                }));
    }

    /**
     * 修改密码
     *
     * @param updatePasswordBean
     */
    public void updatePassword(UpdatePasswordBean updatePasswordBean) {
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().updatePassword(updatePasswordBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String sucessBeanString) throws Exception {
                                   JSONObject mJSONObject = new JSONObject(sucessBeanString);
                                   String code = mJSONObject.getString("code");
                                   // On "0", the new password from the request bean replaces the
                                   // cached one and UpdatePasswordEvent is posted. "-10" shows the
                                   // server message, and other codes do nothing.
                                   if (code.equals("0")) {
                                       PreferenceManager.getInstance().setAccountPass(updatePasswordBean.getPassword());
                                       UpdatePsSucessBean bean = JSONUtils.fromJson(sucessBeanString, UpdatePsSucessBean.class);
                                       EventBus.getDefault().post(new UpdatePasswordEvent());
                                   } else if (code.equals("-10")) {
                                       String msg = mJSONObject.getString("msg");
                                       ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, msg, 2000, 0);
                                   }
                               }
                           }
                        , new BooException() {
                            @Override
                            protected void handleException(Throwable throwable) {
                                LogUtil.d(TAG + "-== throwable  updatePassword " + throwable.getMessage());
                                // Failures show the exception message as a toast.
                                ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                            }
                        }));
    }

    /**
     * 实名认证
     *
     * @param authMemberBean
     */
    public void authMember(AuthMemberBean authMemberBean) {
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().authentication(authMemberBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdatePsSucessBean>() {
                               @Override
                               public void accept(UpdatePsSucessBean authSucessBean) throws Exception {
                                   // A successful check is only logged here; the cached
                                   // authentication flag in PreferenceManager is left unchanged.
                                   if (authSucessBean.getCode().equals("0")) {
                                       LogUtil.d(TAG + "-== updatePassword   实名认证");
                                   }
                               }
                           }
                        , new BooException() {
                            @Override
                            protected void handleException(Throwable throwable) {
                                LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                            }
                        }));
    }

    /**
     * 是否绑定手机
     *
     * @param gameUserBean
     */
    public void isBindPhone(GameUserBean gameUserBean) {
        Log.d(TAG, TAG + "-== GameUserBean" + gameUserBean.getUsername());
        GameSDKService gameSDKService = new GameSDKService();
        // Asks whether the account in gameUserBean has a bound mobile number.
        compositeDisposable.add(gameSDKService.getGameSdkApi().isBindMobile(gameUserBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String bindString) throws Exception {
                                   JSONObject mJSONObject = new JSONObject(bindString);
                                   String code = mJSONObject.getString("code");
                                   if (code.equals("0")) {
                                       BindMobileSucess bindMobileSucess = JSONUtils.fromJson(bindString, BindMobileSucess.class);
                                       if (bindMobileSucess.getCode().equals("0")) {
                                           Log.d(TAG, TAG + "-== 忘记密码");
                                           BindPhoneEvent bindPhoneEvent = new BindPhoneEvent();
                                           // BindPhoneEvent carries is_bind and the mobile number
                                           // as returned, and subscribers decide what to do with
                                           // them.
                                           bindPhoneEvent.setIs_bind(bindMobileSucess.getData().getIs_bind());
                                           bindPhoneEvent.setMobile(bindMobileSucess.getData().getMobile());
                                           EventBus.getDefault().post(bindPhoneEvent);
                                       }
                                   } else if (code.equals("-10")) {
                                       String msg = mJSONObject.getString("msg");
                                       ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, msg, 2000, 0);
                                   }

                               }
                           }
                        , new BooException() {
                            @Override
                            protected void handleException(Throwable throwable) {
                                LogUtil.d(TAG + "-== throwable isBindPhone  " + throwable.getMessage());
                                // Errors show a toast with the exception message; no event is
                                // posted.
                                ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                            }
                        }));
    }


    /**
     * 获取挂件信息
     */
    public void getSuspension() {
        LogUtil.e(TAG + "-== updatePassword   getSuspension" + Constants.isClickActivity);
        // Constants.isClickActivity works as a once-only guard. After a suspension message is
        // shown it becomes true, and later calls return before sending any request until something
        // resets it.
        if (Constants.isClickActivity) {
            return;
        }
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().getSuspension()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SuspensionBean>() {
                    @Override
                    public void accept(SuspensionBean suspensionBean) throws Exception {
                        if (suspensionBean.getCode().equals("0")) {
                            SuspensionEvent suspensionEvent = new SuspensionEvent();
                            suspensionEvent.setMsg(suspensionBean.getData().getMsg());
                            suspensionEvent.setUrl(suspensionBean.getData().getUrl());
                            // The message is shown only when msg is non-null and url is non-null
                            // and non-empty. Otherwise nothing is shown and the guard stays false,
                            // so a later call requests again.
                            if (suspensionBean.getData().getMsg() != null && suspensionBean.getData().getUrl() != null && !suspensionBean.getData().getUrl().equals("")) {
                                EventBus.getDefault().post(suspensionEvent);
                                // Set together with the post, so later calls to getSuspension,
                                // such as those from getXhLogin and getGameBoxInfo, stop at the
                                // guard.
                                Constants.isClickActivity = true;
                                // The RoundView singleton receives the same event object directly,
                                // in addition to any EventBus subscribers.
                                RoundView.getInstance().showRoundMsg(suspensionEvent);
                            }
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }


    /**
     * 获取游戏状态
     */
    public void getActivityStatus() {
        LogUtil.e(TAG + "   gameActivityStatus  00000");
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().getActivityStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GameActivityStatus>() {
                    @Override
                    public void accept(GameActivityStatus gameActivityStatus) throws Exception {
                        if (gameActivityStatus.getCode().equals("0")) {
                            //-- 0是值得领取  1 表示已经领取了
                            LogUtil.e(TAG + "   gameActivityStatus  " + gameActivityStatus.getData().getIs_show());
                            // Per the inline notes, is_show "1" means already claimed and stores
                            // false. Every other value, including "0", stores true.
                            if (gameActivityStatus.getData().getIs_show().equals("1")) {
                                //-- 表示已经领取了
                                LogUtil.e(TAG + "   gameActivityStatus  33333");
                                PreferenceManager.getInstance().setActivityStatus(false);
                            } else {
                                //-- 还有活动可以领取
                                PreferenceManager.getInstance().setActivityStatus(true);
                            }
                            // Posted on code "0" only, after the preference write, so listeners
                            // read the updated flag.
                            EventBus.getDefault().post(new GameActivityEvent());
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }


    /**
     * 调整心跳包
     *
     * @param context
     */
    public void startHeartbeat(Context context) {
        LogUtil.e(TAG + "   openActivityDialog", "startHeartbeat: 1");
        // The heartbeat starts only when the cached game login status is true; otherwise the
        // method returns without doing anything else.
        if (!PreferenceManager.getInstance().getGameLoginStatus()) {
            //-- 登陆成功才开启心跳包
            LogUtil.e(TAG + "   openActivityDialog", "startHeartbeat: 8");
            return;
        } else {
            LogUtil.e(TAG + "   openActivityDialog", "startHeartbeat: 2");
            // Delegates to a static SDKApplication method. Nothing here guards against starting it
            // more than once.
            SDKApplication.startHearBeat();
        }
    }

    /**
     * 获取游戏启动信息
     */
    public void getGameIsChange() {
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().isChangeSpeedv()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GameIsChangeBean>() {
                    @Override
                    public void accept(GameIsChangeBean gameIsChangeBean) throws Exception {
                        if (gameIsChangeBean.getCode().equals("0")) {
                            // Writes the same preference as getSdkAppInfo, so this response
                            // overwrites whatever value was stored before.
                            if (gameIsChangeBean.getData().getIs_change().equals(1)) {
                                PreferenceManager.getInstance().setIsChangeSpeedv(true);
                            } else {
                                PreferenceManager.getInstance().setIsChangeSpeedv(false);
                            }
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }

    /**
     * 小号登录
     *
     * @param loginXhBean
     */
    public void getXhLogin(LoginXhBean loginXhBean, Context context) {
        //-- 缓存自动登录小号
        if (loginXhBean != null && loginXhBean.getIs_default() != null) {
            // XhAuto follows is_default: "0" stores false and any other non-null value stores
            // true. A null bean or a null is_default also stores true.
            if (loginXhBean.getIs_default().equals("0")) {
                PreferenceManager.getInstance().setXhAuto(false);
            } else {
                PreferenceManager.getInstance().setXhAuto(true);
            }
        } else {
            PreferenceManager.getInstance().setXhAuto(true);
        }
        // A pending name stored through setSwitchXh overrides the bean's Xh username. The handler
        // clears it when any response arrives, whatever the code, but it is kept when the request
        // fails with an error.
        if (!TextUtils.isEmpty(PreferenceManager.getInstance().getSwitchXh())) {
            loginXhBean.setXh_username(PreferenceManager.getInstance().getSwitchXh());
        }
        GameSDKService gameSDKService = new GameSDKService();
        // is_default is sent as a separate argument and may be null when the bean had none.
        compositeDisposable.add(gameSDKService.getGameSdkApi().loginXh(loginXhBean.getXh_username(), loginXhBean.getIs_default())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        PreferenceManager.getInstance().setSwitchXh("");
                        //缓存小号名称
                        PreferenceManager.getInstance().setXHUserName(loginXhBean.getXh_username());
                        // Builds the record that GameFileUtils saves, using cached preferences.
                        // The username fills both phone and username, and the token, password and
                        // XhAuto come from earlier login steps.
                        SaveAccountBean saveXhBean = new SaveAccountBean();
                        saveXhBean.setPhone(PreferenceManager.getInstance().getUserName());
                        saveXhBean.setXh_name(PreferenceManager.getInstance().getXHUserName());
                        saveXhBean.setUsername(PreferenceManager.getInstance().getUserName());
                        saveXhBean.setToken(PreferenceManager.getInstance().getAccessToken());
                        saveXhBean.setAutoXh(PreferenceManager.getInstance().getXhAuto());
                        LogUtil.e("query11111-== getXhAuto   " + PreferenceManager.getInstance().getXhAuto());
                        saveXhBean.setPassword(PreferenceManager.getInstance().getAccountPass());
                        // Any cached authentication value other than "0" is saved as 1.
                        if (PreferenceManager.getInstance().getAuthentication().equals("0")) {
                            saveXhBean.setIsAuth(0);
                        } else {
                            saveXhBean.setIsAuth(1);
                        }
                        String packageName = context.getPackageName();
                        saveXhBean.setPackage_name(packageName);
                        // The timestamp is taken when the response is handled, in milliseconds
                        // since the epoch.
                        saveXhBean.setUpdateDate(System.currentTimeMillis());

                        String code = new JSONObject(mBaseRes).getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        if (code.equals("0")) {
                            // Only code "0" persists the record; on any other code it is built and
                            // then discarded.
                            GameFileUtils.newInstance(context).saveServerInfo(saveXhBean);
                            LogUtil.e("query11111-== getSdkAppInfo   登录成功");
                            XhSucessBean xhSucessBean = JSONUtils.fromJson(mBaseRes, XhSucessBean.class);
                            // The sign and logintime from the response are cached in preferences.
                            PreferenceManager.getInstance().setGameAppSign(xhSucessBean.getData().getSign());
                            PreferenceManager.getInstance().setGameLoginTime(xhSucessBean.getData().getLogintime());
                            LoginXhEvent loginXhEvent = new LoginXhEvent();
                            // LoginXhEvent is posted, then GameSDKEvent, in that order, and
                            // neither carries any data.
                            EventBus.getDefault().post(loginXhEvent);
                            GameSDKEvent gameSDKEvent = new GameSDKEvent();
                            EventBus.getDefault().post(gameSDKEvent);
                            //-- 登录成功再去获取悬浮窗
                            getSuspension();
                            // On success this method requests the suspension message and activity
                            // status itself, which getGameXhLogin does not.
                            getActivityStatus();
                        } else {
                            // Codes other than "-10" show the server msg, falling back to the code
                            // text when msg is missing. "-10" gets no toast, but every failure
                            // posts AccountErrorEvent.
                            if (!code.equals("0") && !code.equals("-10")) {
                                ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, new JSONObject(mBaseRes).optString("msg", code), 2000, 0);
                            }
                            EventBus.getDefault().post(new AccountErrorEvent());
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        // Errors show the exception message as a toast and post AccountErrorEvent.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                        EventBus.getDefault().post(new AccountErrorEvent());
                    }
                }));
    }


    /**
     * 是否需要更新游戏
     */
    public void updateGame(Activity activity) {
        LogUtil.d("getIsUpdateGame-== updatePassword   更新001");
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().getDetectionUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        String code = new JSONObject(mBaseRes).getString("code");
                        LogUtil.d("getIsUpdateGame-== updatePassword   游戏是否存在更新" + code);
                        // On a "0" response, only a status of 1 opens the update view through
                        // MaiySDKManager; other statuses do nothing.
                        if (code.equals("0")) {
                            GameUpdateBean gameUpdateBean = JSONUtils.fromJson(mBaseRes, GameUpdateBean.class);
                            LogUtil.d("getIsUpdateGame-== updatePassword   获取悬浮窗");
                            if (gameUpdateBean.getData().getStatus() == 1) {
                                MaiySDKManager.getInstance().openUpdateGame(activity, gameUpdateBean);
                            }
                        } else if (code.equals("-10")) {
                            // "-10" posts GameUpdateEvent with an empty GameUpdateBean, so
                            // subscribers receive no update details.
                            EventBus.getDefault().post(new GameUpdateEvent(new GameUpdateBean()));
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }


    // 停止所有请求
    public void stop() {
        // clear() disposes every pending request so their handlers no longer run. Unlike
        // dispose(), it leaves the container usable, so this shared instance can start new
        // requests after stop().
        compositeDisposable.clear();
    }

    /**
     * Replaces any previous listener. Passing null turns off every callback report.
     */
    public void setActionCallBlack(ActionCallBlack mActionCallBack) {
        callBlack = mActionCallBack;
    }

    /**
     * mobilesucesss is called from loginMobile, from getAccountLogin with fromType 1, and from
     * getRegister; xhLoginSucess is called from getGameXhLogin.
     */
    public interface ActionCallBlack {
        void mobilesucesss(LoginXhBean loginXhBean);

        void xhLoginSucess(LoginXhBean loginXhBean);

        void mobileFail(String errorfilter);
    }


    //-- 获取游戏盒子信息
    public void getGameBoxInfo(Activity activity, AppLoginBean appLoginBean) {
        LogUtil.e("query11111-== getBoxLoginInfo   00000");
        GameSDKService gameSDKService = new GameSDKService();
        compositeDisposable.add(gameSDKService.getGameSdkApi().getAppLogin(appLoginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        JSONObject mJSONObject = new JSONObject(mBaseRes);
                        String code = mJSONObject.getString("code");
                        LogUtil.e(TAG + "-== code   " + code);
                        if (code.equals("-5")) {
                            //人机校验
                            String captchaUrl = mJSONObject.getString("captchaUrl");
                            // A captcha challenge here opens verification directly with the
                            // activity instead of posting a GameVerifyEvent.
                            MaiySDKManager.getInstance().openkeVerify(activity, captchaUrl);
                        } else if (code.equals("0")) {
                            AppLoginSucessBean appLoginSucessBean = JSONUtils.fromJson(mBaseRes, AppLoginSucessBean.class);
                            //缓存账号登录信息
                            PreferenceManager.getInstance().setAccessToken(appLoginSucessBean.getData().getToken());
                            // is_authentication is turned into a String by concatenation, which
                            // matches the "0" comparisons in getXhLogin and getGameXhLogin.
                            PreferenceManager.getInstance().setUserName(appLoginSucessBean.getData().getUsername());
                            PreferenceManager.getInstance().setAuthentication("" + appLoginSucessBean.getData().getIs_authentication());
                            PreferenceManager.getInstance().setAccountPass(appLoginSucessBean.getData().getPassword());

                            // Suspension and activity status are requested as soon as the session
                            // is cached, before any Xh login finishes.
                            getSuspension();
                            getActivityStatus();
                            // Direct login needs autoLogin true and a non-null alt username. Only
                            // null is checked, so an empty string still takes this branch, unlike
                            // the TextUtils check in getAccountLogin.
                            if (appLoginSucessBean.getData().getAltUsername() != null && appLoginSucessBean.getData().isAutoLogin()) {
                                LogUtil.e("query11111-== 盒子过来的直接登录   00000");
                                GameBoxXhEvent gameBoxXhEvent = new GameBoxXhEvent();
                                // GameBoxXhEvent is posted first, then a loading view is shown
                                // through loginLoading, and only then does getGameXhLogin start.
                                EventBus.getDefault().post(gameBoxXhEvent);
                                LoginXhBean loginXhBean = new LoginXhBean();
                                loginXhBean.setXh_username(appLoginSucessBean.getData().getAltUsername());
                                loginXhBean.setIs_default("1");
                                MaiySDKManager.getInstance().loginLoading(activity, 0);
                                getGameXhLogin(loginXhBean, activity);
                                // As in getAccountLogin, this is set before the Xh login response
                                // is handled, so the saved record sees true.
                                PreferenceManager.getInstance().setXhAuto(true);
                            } else {
                                MaiySDKManager.getInstance().openLoginXhDialog(activity);
                                // Otherwise the dialog is opened and XhAuto is cleared. Unlike
                                // getAccountLogin, no RemoveEvent is posted here.
                                PreferenceManager.getInstance().setXhAuto(false);
                            }


                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        } else {
                            //短信验证码
                            Constants.captcharandstr = "";
                            Constants.captchaticket = "";
                            Constants.isVerifyFalse = false;
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable  getGameBoxInfo " + throwable.getMessage());
                        // Failures only show a toast; this flow posts no AccountErrorEvent.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                    }
                }));
    }


    //-- 小号登录
    public void getGameXhLogin(LoginXhBean loginXhBean, Context context) {
        LogUtil.e("query11111-== getSdkAppInfo   getXhLogin");
        GameSDKService gameSDKService = new GameSDKService();
        // Unlike getXhLogin, this neither sets XhAuto from is_default nor applies the pending
        // switch name; the callers shown here set XhAuto themselves.
        compositeDisposable.add(gameSDKService.getGameSdkApi().loginXh(loginXhBean.getXh_username(), loginXhBean.getIs_default())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        //缓存小号名称
                        PreferenceManager.getInstance().setXHUserName(loginXhBean.getXh_username());
                        // The record is built as in getXhLogin, reading XhAuto at the moment the
                        // response is handled.
                        SaveAccountBean saveXhBean = new SaveAccountBean();
                        saveXhBean.setPhone(PreferenceManager.getInstance().getUserName());
                        saveXhBean.setXh_name(PreferenceManager.getInstance().getXHUserName());
                        saveXhBean.setUsername(PreferenceManager.getInstance().getUserName());
                        saveXhBean.setToken(PreferenceManager.getInstance().getAccessToken());
                        saveXhBean.setPassword(PreferenceManager.getInstance().getAccountPass());
                        if (PreferenceManager.getInstance().getAuthentication().equals("0")) {
                            saveXhBean.setIsAuth(0);
                        } else {
                            saveXhBean.setIsAuth(1);
                        }
                        String packageName = context.getPackageName();
                        saveXhBean.setPackage_name(packageName);
                        saveXhBean.setUpdateDate(System.currentTimeMillis());
                        saveXhBean.setAutoXh(PreferenceManager.getInstance().getXhAuto());
                        LogUtil.e("query11111 getGameLoginStatus:   00000 ===newInstance.newI  ");

                        String code = new JSONObject(mBaseRes).getString("code");
                        LogUtil.d(TAG + "-== code   " + code);
                        if (code.equals("0")) {
                            // Only code "0" saves the record.
                            GameFileUtils.newInstance(context).saveServerInfo(saveXhBean);
                            LogUtil.e("query11111-== getSdkAppInfo   登录成功");
                            XhSucessBean xhSucessBean = JSONUtils.fromJson(mBaseRes, XhSucessBean.class);
                            PreferenceManager.getInstance().setGameAppSign(xhSucessBean.getData().getSign());
                            PreferenceManager.getInstance().setGameLoginTime(xhSucessBean.getData().getLogintime());
                            LoginXhEvent loginXhEvent = new LoginXhEvent();
                            EventBus.getDefault().post(loginXhEvent);
                            // This new LoginXhBean hides the parameter. It carries the account
                            // username, not the Xh username, to xhLoginSucess.
                            LoginXhBean loginXhBean = new LoginXhBean();
                            loginXhBean.setXh_username(PreferenceManager.getInstance().getUserName());
                            GameSDKEvent gameSDKEvent = new GameSDKEvent();
                            EventBus.getDefault().post(gameSDKEvent);
                            // Success is reported through callBlack, and suspension and activity
                            // status are not requested here.
                            if (callBlack != null) {
                                callBlack.xhLoginSucess(loginXhBean);
                            }
                        } else {
                            // Failure codes are handled as in getXhLogin: a toast for codes other
                            // than "-10", and AccountErrorEvent for all of them.
                            if (!code.equals("0") && !code.equals("-10")) {
                                ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, new JSONObject(mBaseRes).optString("msg", code), 2000, 0);
                            }
                            EventBus.getDefault().post(new AccountErrorEvent());
                        }
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable  getGameXhLogin " + throwable.getMessage());
                        //禁止登录
                        EventBus.getDefault().post(new AccountErrorEvent());
                        // AccountErrorEvent is posted before the toast is shown.
                        ToastCommom.ToastShow(MaiySDKManager.getInstance().mApplication, throwable.getMessage(), 2000, 0);
                    }
                }));
    }


    //-- 设置角色信息
    public void setRoleMsg(GameUploadRoleBean gameUploadRoleBean) {
        GameRandomService gameRandomService = new GameRandomService();
        // Uploads role data through GameRandomService. The response body is ignored and failures
        // are only logged.
        compositeDisposable.add(gameRandomService.getRamdomSdkApi().gameSetRole(gameUploadRoleBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.d(TAG + "-== throwable   " + throwable.getMessage());
                    }
                }));
    }

    public void getAd(Activity activity, GameAdDialog gameAdDialog) {
        LogUtil.d("gameAd");
        GameSDKService gameSDKService = new GameSDKService();
        // Ads are requested for the cached username.
        compositeDisposable.add(gameSDKService.getGameSdkApi().gameAd(PreferenceManager.getInstance().getUserName())
                .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) throws Exception {
                        LogUtil.d("gameAd"+ " " + mBaseRes);
                        JSONObject jsonObject = new JSONObject(mBaseRes);
                        // Only the first entry of data.list is shown. A non-zero code or an empty
                        // list falls through to openActivityDialogReal, and the early return keeps
                        // both from appearing.
                        if (jsonObject.getString("code").equals("0")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                            if(jsonArray.length() > 0) {
                                JSONObject jsonObjectData =  jsonArray.getJSONObject(0);
                                LogUtil.d("gameAd" + " " + jsonObjectData);
                                // The first item's JSON is passed to GameAdDialog, which is shown
                                // through the Activity's framework getFragmentManager.
                                gameAdDialog.show(activity.getFragmentManager(), "GameAdDialog", jsonObjectData);
                                return;
                            }
                        }
                        MaiySDKManager.getInstance().openActivityDialogReal(activity);
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.e("gameAd" + " " + throwable.getMessage());
                        throwable.printStackTrace();
                        // Errors fall back to the same activity dialog, so one of the two views
                        // still appears.
                        MaiySDKManager.getInstance().openActivityDialogReal(activity);
                    }
                }));
    }

    public void receiveAd() {
        GameSDKService gameSDKService = new GameSDKService();
        // Sends the cached game id and username; the response is only logged.
        compositeDisposable.add(gameSDKService.getGameSdkApi().receiveAd(PreferenceManager.getInstance().getGameId(), PreferenceManager.getInstance().getUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.d(TAG, "accept() called with: s = [" + s + "]");
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        // Runs BooException's own handling first, which no other handler in this
                        // class does, then logs.
                        super.handleException(throwable);
                        Log.d(TAG, "handleException() called with: throwable = [" + throwable + "]");
                    }
                }));
    }

    public void spm(String spm) {
        LogUtil.d("spm" + " " + spm);
        GameSDKService gameSDKService = new GameSDKService();
        // Sends the spm string unchanged; the response and any failure are only logged.
        compositeDisposable.add(gameSDKService.getGameSdkApi().spm(spm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String mBaseRes) {
                        LogUtil.d("spm" + " " + mBaseRes);
                    }
                }, new BooException() {
                    @Override
                    protected void handleException(Throwable throwable) {
                        LogUtil.e("spm" + " " + throwable.getMessage());
                    }
                }));
    }
}
