/*
 * Runs once when the app process starts: it reads the game id and app id from the
 * quavedor_param.cnf config, registers them with MaiySDKManager alongside fixed "1" values for the
 * role and server fields, and then initializes the game SDK.
 */
package com.quavedor.third.sdk;

import android.content.Context;

import com.game.sdk.utils.MaiySDKManager;
import com.elnorix.third.base.BaseApplication;
import com.elnorix.util.Utils;

public class QiSuApplication extends BaseApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        String gameid = Utils.getParamCnfValuebyKey(this, "quavedor_param.cnf", "GID");
        String appid = Utils.getParamCnfValuebyKey(this, "quavedor_param.cnf", "APPID");
        // Role data is registered before initGameSDK is called. ThirdSDK.SDKUploadInfo later calls
        // setRoleDate again, passing the reported role in place of these "1" values.
        MaiySDKManager.getInstance().setRoleDate(this,"1","1",gameid,"1",appid,"1","1","1","","");
        MaiySDKManager.getInstance().initGameSDK(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
