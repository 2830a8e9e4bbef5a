/*
 * Builds GameRandomApi proxies on top of BooRepository, overriding getBaseUrl with the BuildConfig
 * game_sdk_base constant.
 */
package com.game.sdk.api;

import com.game.sdk.net.BooRepository;

public class GameRandomService extends BooRepository {

    private static final String URL = com.game.sdk.BuildConfig.game_sdk_base;

    @Override
    protected String getBaseUrl() {
        return URL;
    }

    /**
     * Makes a new proxy on every call from whatever baseRetrofit returns.
     */
    public GameRandomApi getRamdomSdkApi() {
        return baseRetrofit().create(GameRandomApi.class);
    }
}
