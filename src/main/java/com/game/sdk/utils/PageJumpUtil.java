package com.game.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens web pages in the device browser.
 */
public class PageJumpUtil {

    private PageJumpUtil() {
    }

    /** Opens the user agreement page (URL from the app config). */
    public static void jumpWebActivity(Activity activity) {
        openUrl(activity, PreferenceManager.getInstance().getGame_agreementConfigPricy());
    }

    /**
     * @param portrait kept for the callers; the page opens in the browser whatever the orientation
     */
    public static void jumpWebViewActvity(Activity activity, String url, boolean portrait) {
        openUrl(activity, url);
    }

    private static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtil.e("PageJumpUtil: nothing to open, url=" + url);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("PageJumpUtil: no activity for " + url + ": " + e.getMessage());
        }
    }
}
