/*
 * At application start, reads the game and app IDs from elnorix_param.cnf, passes them to
 * MaiySDKManager with fixed role values, then initializes that SDK.
 */
package com.elnorix.third.sdk;

import android.content.Context;

import com.game.sdk.utils.MaiySDKManager;
import com.elnorix.third.base.BaseApplication;
import com.elnorix.util.Utils;

public class QiSuApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        String gameid = Utils.getParamCnfValuebyKey(this,"elnorix_param.cnf","GID");
        String appid = Utils.getParamCnfValuebyKey(this,"elnorix_param.cnf","APPID");
        // Runs before initGameSDK, and every field other than the two IDs is a fixed "1" or an
        // empty string.
        MaiySDKManager.getInstance().setRoleDate(this, "1", "1",gameid, "1", appid, "1", "1", "1", "", "");
        MaiySDKManager.getInstance().initGameSDK(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
