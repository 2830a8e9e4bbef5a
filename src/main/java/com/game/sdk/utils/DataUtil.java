package com.game.sdk.utils;

import android.content.Context;

/**
 * Clears the stored login. User name and password stay, the login screen pre-fills them.
 */
public class DataUtil {

    private DataUtil() {
    }

    /**
     * @param context kept for the callers; the store is PreferenceManager's own
     */
    public static void clearData(Context context) {
        PreferenceManager pm = PreferenceManager.getInstance();
        pm.setAccessToken("");
        pm.setGameAppSign("");
        pm.setGameLoginTime("");
        pm.setXHUserName("");
        pm.setSwitchXh("");
        // Cleared last; once the status is false, setRoleDate stops uploading roles.
        pm.setGameLoginStatus(false);
        LogUtil.d("DataUtil: stored login cleared");
    }
}
