package com.game.sdk.utils;

import android.content.Context;

/**
 * Display density helpers.
 */
public class WindowUtil {

    private WindowUtil() {
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, so 5 px.
        return (int) (dp * getScale(context) + 0.5f);
    }

    /** Display density (px per dp). */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
