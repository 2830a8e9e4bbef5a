/*
 * Persists the SDK's account, alt-account, game/role and server-config values in one
 * SharedPreferences file through a lazily built singleton. Every public accessor goes through
 * prefs(), which fetches the file from the application context on each call, and the private put
 * helpers write with apply. String values fall back to "" except Authentication, which falls back
 * to "0". Booleans fall back to false, and the three login switches fall back to 1.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.app.SDKApplication;

/**
 * Singleton over the SDK's SharedPreferences file "game_sdk". Each value is stored under the
 * name of its getter without the "get" prefix (getUserName -> "UserName").
 * String getters never return null.
 */
public class PreferenceManager {
    private static final String PREF_NAME = "game_sdk";

    /**
     * These key strings are what is written to disk. Renaming one leaves the old value unread, and
     * its getter then returns the default.
     */
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_ACCOUNT_PASS = "AccountPass";
    private static final String KEY_ACCOUNT_LOGIN = "Account_login";
    private static final String KEY_MOBILE_LOGIN = "Mobile_login";
    private static final String KEY_APP_LOGIN = "App_login";
    private static final String KEY_SDK_XIEYI = "SdkXieyi";
    private static final String KEY_USER_RAND_NAME = "User_RandName";
    private static final String KEY_SDK_DEVICE_ID = "SdkDeviceId";
    private static final String KEY_GAME_CHANNEL = "GameChannel";
    private static final String KEY_GAME_APPID = "GameAppid";
    private static final String KEY_GAME_ID = "GameId";
    private static final String KEY_GAME_ROLE_ID = "GameRoleID";
    private static final String KEY_GAME_SERVER_ID = "GameServerId";
    private static final String KEY_ACCESS_TOKEN = "AccessToken";
    private static final String KEY_GAME_LOGIN_STATUS = "GameLoginStatus";
    private static final String KEY_SWITCH_XH = "SwitchXh";
    private static final String KEY_XH_USER_NAME = "XHUserName";
    private static final String KEY_XH_AUTO = "XhAuto";
    private static final String KEY_AUTHENTICATION = "Authentication";
    private static final String KEY_GAME_APP_ICON = "Game_app_icon";
    private static final String KEY_GAME_APP_LOGO = "Game_app_logo";
    private static final String KEY_GAME_APP_NAME = "Game_app_name";
    private static final String KEY_GAME_APP_QQKEFU = "Game_app_qqkefu";
    private static final String KEY_AGREEMENT_TITLE = "Game_agreementConfig_title";
    private static final String KEY_AGREEMENT_PRICY = "Game_agreementConfigPricy";
    private static final String KEY_PRIVACY_TITLE = "GamePrivacytitle";
    private static final String KEY_PRIVACY_URL = "GamePrivacyUrl";
    private static final String KEY_IS_CHANGE_SPEEDV = "IsChangeSpeedv";
    private static final String KEY_ACTIVITY_STATUS = "ActivityStatus";
    private static final String KEY_GAME_APP_SIGN = "GameAppSign";
    private static final String KEY_GAME_LOGIN_TIME = "GameLoginTime";

    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check of getInstance.
     */
    private static volatile PreferenceManager sInstance;

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        if (sInstance == null) {
            synchronized (PreferenceManager.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The file of the current app context (Android keeps one instance per file).
     */
    private SharedPreferences prefs() {
        // The file is looked up on every read and write, so SDKApplication.getAppContext must
        // already return a context before any accessor runs; nothing is cached in this class.
        return SDKApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    private void putString(String key, String value) {
        // A null value is stored as "", which together with the "" defaults keeps every String
        // getter from returning null.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a later
     * getter sees the new value immediately, but a process kill right after may lose it.
     */
    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- account ----

    public String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getAccountPass() {
        return getString(KEY_ACCOUNT_PASS, "");
    }

    public void setAccountPass(String password) {
        putString(KEY_ACCOUNT_PASS, password);
    }

    public String getAccessToken() {
        // BooRepository's interceptor sends this as the token header only when it is non-empty, so
        // clearing it to "" stops the header.
        return getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        putString(KEY_ACCESS_TOKEN, token);
    }

    /** "0" (not verified) until the server says otherwise. */
    public String getAuthentication() {
        return getString(KEY_AUTHENTICATION, "0");
    }

    public void setAuthentication(String authentication) {
        // Bypasses putString so that null is stored as "0", matching the getter's unverified
        // default, rather than as "".
        prefs().edit().putString(KEY_AUTHENTICATION, authentication == null ? "0" : authentication).apply();
    }

    public String getUser_RandName() {
        return getString(KEY_USER_RAND_NAME, "");
    }

    public void setUser_RandName(String randName) {
        putString(KEY_USER_RAND_NAME, randName);
    }

    public String getSdkDeviceId() {
        return getString(KEY_SDK_DEVICE_ID, "");
    }

    public void setSdkDeviceId(String deviceId) {
        putString(KEY_SDK_DEVICE_ID, deviceId);
    }

    /** True when the agreement box was ticked, i.e. "1" was stored. */
    public boolean getSdkXieyi() {
        // Any stored text other than "1" reads as false, including the "" that a null passed to
        // setSdkXieyi leaves.
        return "1".equals(getString(KEY_SDK_XIEYI, "0"));
    }

    public void setSdkXieyi(String agreed) {
        putString(KEY_SDK_XIEYI, agreed);
    }

    public boolean getGameLoginStatus() {
        // Stays false until MaiySDKManager.closeLoading sets it; DataUtil.clearData sets it false
        // again.
        return prefs().getBoolean(KEY_GAME_LOGIN_STATUS, false);
    }

    public void setGameLoginStatus(boolean loggedIn) {
        putBoolean(KEY_GAME_LOGIN_STATUS, loggedIn);
    }

    // ---- alt account (xh) ----

    public String getXHUserName() {
        return getString(KEY_XH_USER_NAME, "");
    }

    public void setXHUserName(String xhUserName) {
        putString(KEY_XH_USER_NAME, xhUserName);
    }

    /**
     * This key is separate from XHUserName; DataUtil.clearData resets both to "".
     */
    public String getSwitchXh() {
        return getString(KEY_SWITCH_XH, "");
    }

    public void setSwitchXh(String xhUserName) {
        putString(KEY_SWITCH_XH, xhUserName);
    }

    public boolean getXhAuto() {
        return prefs().getBoolean(KEY_XH_AUTO, false);
    }

    public void setXhAuto(boolean auto) {
        putBoolean(KEY_XH_AUTO, auto);
    }

    public String getGameAppSign() {
        return getString(KEY_GAME_APP_SIGN, "");
    }

    public void setGameAppSign(String sign) {
        putString(KEY_GAME_APP_SIGN, sign);
    }

    public String getGameLoginTime() {
        return getString(KEY_GAME_LOGIN_TIME, "");
    }

    public void setGameLoginTime(String loginTime) {
        putString(KEY_GAME_LOGIN_TIME, loginTime);
    }

    // ---- game / role ----

    public String getGameChannel() {
        return getString(KEY_GAME_CHANNEL, "");
    }

    /**
     * Set by MaiySDKManager.setRoleDate and read by BTSDKManager.showPay, so it is "" until a role
     * has been stored.
     */
    public String getGameAppid() {
        return getString(KEY_GAME_APPID, "");
    }

    public void setGameAppid(String appId) {
        putString(KEY_GAME_APPID, appId);
    }

    public String getGameId() {
        return getString(KEY_GAME_ID, "");
    }

    public void setGameId(String gameId) {
        putString(KEY_GAME_ID, gameId);
    }

    public String getGameRoleID() {
        return getString(KEY_GAME_ROLE_ID, "");
    }

    public void setGameRoleID(String roleId) {
        putString(KEY_GAME_ROLE_ID, roleId);
    }

    public String getGameServerId() {
        return getString(KEY_GAME_SERVER_ID, "");
    }

    public void setGameServerId(String serverId) {
        putString(KEY_GAME_SERVER_ID, serverId);
    }

    // ---- app config (app/appinfo) ----

    public String getGame_app_icon() {
        return getString(KEY_GAME_APP_ICON, "");
    }

    public void setGame_app_icon(String icon) {
        putString(KEY_GAME_APP_ICON, icon);
    }

    public void setGame_app_logo(String logo) {
        putString(KEY_GAME_APP_LOGO, logo);
    }

    public void setGame_app_name(String name) {
        putString(KEY_GAME_APP_NAME, name);
    }

    public void setGame_app_qqkefu(String qqkefu) {
        putString(KEY_GAME_APP_QQKEFU, qqkefu);
    }

    /** Login switches from the server; 1 (shown) until configured. */
    public int getAccount_login() {
        // A missing key reads as 1, so each login switch counts as on until its setter stores a
        // server value.
        return prefs().getInt(KEY_ACCOUNT_LOGIN, 1);
    }

    public void setAccount_login(int value) {
        putInt(KEY_ACCOUNT_LOGIN, value);
    }

    public int getMobile_login() {
        return prefs().getInt(KEY_MOBILE_LOGIN, 1);
    }

    public void setMobile_login(int value) {
        putInt(KEY_MOBILE_LOGIN, value);
    }

    public int getApp_login() {
        return prefs().getInt(KEY_APP_LOGIN, 1);
    }

    public void setApp_login(int value) {
        putInt(KEY_APP_LOGIN, value);
    }

    public void setGame_agreementConfig_title(String title) {
        putString(KEY_AGREEMENT_TITLE, title);
    }

    /** URL of the user agreement page. */
    public String getGame_agreementConfigPricy() {
        return getString(KEY_AGREEMENT_PRICY, "");
    }

    public void setGame_agreementConfigPricy(String url) {
        putString(KEY_AGREEMENT_PRICY, url);
    }

    public void setGamePrivacytitle(String title) {
        putString(KEY_PRIVACY_TITLE, title);
    }

    public void setGamePrivacyUrl(String url) {
        putString(KEY_PRIVACY_URL, url);
    }

    public void setIsChangeSpeedv(boolean change) {
        putBoolean(KEY_IS_CHANGE_SPEEDV, change);
    }

    /**
     * Stays false until it is set, so MaiySDKManager.openActivityDialogReal opens no page before a
     * status has been stored.
     */
    public boolean getActivityStatus() {
        return prefs().getBoolean(KEY_ACTIVITY_STATUS, false);
    }

    public void setActivityStatus(boolean show) {
        putBoolean(KEY_ACTIVITY_STATUS, show);
    }
}
