/*
 * Static device checks: connectivity from ConnectivityManager, the ANDROID_ID, screen orientation,
 * a one-second tap debounce kept in two static fields, and package-installed lookups that all go
 * through one PackageManager query.
 */
package com.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device, network and installed-app helpers.
 */
public class DevicesUtil {
    private static final long FAST_CLICK_INTERVAL_MS = 1000;
    private static final String PKG_ALIPAY = "com.eg.android.AlipayGphone";
    private static final String PKG_WEIXIN = "com.tencent.mm";

    /**
     * Time of the last accepted tap on the elapsedRealtime clock, which keeps counting in deep
     * sleep and ignores wall-clock changes; sHasClicked lets the first tap through even while this
     * is still 0.
     */
    private static long sLastAcceptedClick;
    private static boolean sHasClicked;

    private DevicesUtil() {
    }

    /**
     * Despite its name: true when the network IS up (the callers read it that way).
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo yields null, which reads here as false; only
        // a connected network yields true.
        return info != null && info.isConnected();
    }

    /** Settings.Secure.ANDROID_ID, "" when absent. */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings maps to "", so callers can compare or concatenate without a null
        // check.
        return id == null ? "" : id;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * True for an accepted tap; false for a repeat within 1000 ms of the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first tap is always accepted. After an accepted tap at 5000 ms, a tap at 5600 gives
        // 600 < 1000 and is rejected without moving the mark, so a tap at 6000 (gap 1000) is
        // accepted.
        if (sHasClicked && now - sLastAcceptedClick < FAST_CLICK_INTERVAL_MS) {
            return false;
        }
        sHasClicked = true;
        sLastAcceptedClick = now;
        return true;
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isPackageInstalled(context, PKG_ALIPAY);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isPackageInstalled(context, PKG_WEIXIN);
    }

    public static boolean checkApkExist(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the package is not installed, so it is reported as false
            // rather than thrown.
            return false;
        }
    }
}
