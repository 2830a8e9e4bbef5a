package com.game.sdk.utils;

import android.app.Activity;

import com.game.sdk.dialog.LoginShowDialog;

/**
 * Dialogs the SDK raises on its own, outside a call of the game.
 */
public class DialogUtils {
    private static DialogUtils instance;

    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * A server notice (e.g. the account logged in elsewhere); its button closes it and shows the
     * login again.
     */
    public void openRaiseDialog(final Activity activity, String msg) {
        // The callback keeps the activity until the button is pressed. The button reopens the
        // login, which reports to the game's latest LoginInterFace.
        LoginShowDialog.showDialogForLoading(activity, false, msg, new LoginShowDialog.onShowLogin() {
            @Override
            public void showLogin() {
                MaiySDKManager.getInstance().showLoginAgain(activity);
            }
        });
    }
}
