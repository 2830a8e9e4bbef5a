package com.elnorix.third.base;

import com.game.sdk.app.SDKApplication;

/**
 * The channel's Application base: the SDK's Application, which keeps the app context and the
 * heartbeat socket.
 */
public class BaseApplication extends SDKApplication {
}
