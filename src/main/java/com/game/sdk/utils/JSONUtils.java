package com.game.sdk.utils;

import com.google.gson.reflect.TypeToken;

/**
 * JSON to bean through the shared Gson. Malformed JSON throws Gson's (unchecked) JsonSyntaxException.
 */
public class JSONUtils {

    private JSONUtils() {
    }

    /**
     * Gson returns null for null or empty input instead of throwing.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.get().fromJson(json, clazz);
    }

    /** For generic targets, e.g. {@code new TypeToken<List<SaveAccountBean>>() {}}. */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        // The TypeToken must be an anonymous subclass so the generic type survives erasure.
        return GsonUtil.get().fromJson(json, typeToken.getType());
    }
}
