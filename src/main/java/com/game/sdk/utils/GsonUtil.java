package com.game.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One shared Gson for the SDK (JSON beans, Retrofit converter, saved-accounts file).
 */
public class GsonUtil {
    /**
     * HTML escaping is off, so '<', '>', '=' and '&' stay literal in the JSON, e.g. in URLs with
     * query strings.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static Gson get() {
        return GSON;
    }
}
