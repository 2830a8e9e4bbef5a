package com.game.sdk.utils;

import android.content.Context;

import com.game.sdk.app.SDKApplication;

/**
 * Environment checks.
 */
public class UiUtil {
    /** Host app of the cloud phone; PayDialog broadcasts payment URLs to it. */
    private static final String CLOUD_HOST_PACKAGE = "com.cloudapp.cloud";

    private UiUtil() {
    }

    /** True when the cloud-phone host app is installed. */
    public static boolean checkCloud() {
        // Needs no caller context; it uses the one SDKApplication holds.
        Context context = SDKApplication.getAppContext();
        return DevicesUtil.checkApkExist(context, CLOUD_HOST_PACKAGE);
    }
}
