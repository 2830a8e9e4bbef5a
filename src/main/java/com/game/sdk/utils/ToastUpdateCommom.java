package com.game.sdk.utils;

import android.content.Context;

/**
 * Toast for update/success messages; same behaviour as ToastCommom.
 */
public class ToastUpdateCommom {

    private ToastUpdateCommom() {
    }

    /**
     * Forwards every argument unchanged; type changes nothing here either.
     */
    public static void ToastShow(Context context, String text, int durationMs, int type) {
        ToastCommom.ToastShow(context, text, durationMs, type);
    }
}
