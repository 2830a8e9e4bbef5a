package com.game.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SDKInit through each channel's ThirdSDK, the app being that channel's QiSuApplication. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @BeforeClass
    public static void startServer() {
        SdkTestSupport.server();
    }

    @Test
    @Config(application = com.elnorix.third.sdk.QiSuApplication.class)
    public void elnorixInitReportsSuccess() {
        Activity activity = SdkTestSupport.activity();
        SdkTestSupport.RecordingCallback game = new SdkTestSupport.RecordingCallback();
        com.elnorix.third.sdk.ThirdSDK.getInstance().SDKInit(activity, game, null);
        assertEquals("[init:true:]", game.results.toString());
    }

    @Test
    @Config(application = com.quavedor.third.sdk.QiSuApplication.class)
    public void quavedorInitReportsSuccess() {
        Activity activity = SdkTestSupport.activity();
        SdkTestSupport.RecordingCallback game = new SdkTestSupport.RecordingCallback();
        com.quavedor.third.sdk.ThirdSDK.getInstance().SDKInit(activity, game, null);
        assertEquals("[init:true:]", game.results.toString());
    }
}
