/*
 * Builds GameSDKApi proxies on top of BooRepository, with getBaseUrl returning BuildConfig's
 * game_sdk_base.
 */
package com.game.sdk.api;

import com.game.sdk.net.BooRepository;

public class GameSDKService extends BooRepository {

    private static final String URL = com.game.sdk.BuildConfig.game_sdk_base;

    @Override
    protected String getBaseUrl() {
        return URL;
    }

    /**
     * Each call creates a new proxy from baseRetrofit.
     */
    public GameSDKApi getGameSdkApi() {
        return baseRetrofit().create(GameSDKApi.class);
    }
}
