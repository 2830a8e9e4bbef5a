package com.game.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages in the device browser.
 */
public class PageJumpUtil {

    private PageJumpUtil() {
    }

    /** Opens the user agreement page (URL from the app config). */
    public static void jumpWebActivity(Activity activity) {
        // Read at tap time, so the page is the one from the last config saved.
        openUrl(activity, PreferenceManager.getInstance().getGame_agreementConfigPricy());
    }

    /**
     * @param portrait kept for the callers; the page opens in the browser whatever the orientation
     */
    public static void jumpWebViewActvity(Activity activity, String url, boolean portrait) {
        openUrl(activity, url);
    }

    private static void openUrl(Activity activity, String url) {
        // Started from the caller's Activity, so no NEW_TASK flag is needed. Throws
        // ActivityNotFoundException when no app can open the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
