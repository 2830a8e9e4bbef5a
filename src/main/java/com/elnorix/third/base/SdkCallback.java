package com.elnorix.third.base;

/**
 * Results of the channel SDK's calls, handed to the game.
 */
public interface SdkCallback {
    void onInitCallback(boolean success, String msg);

    void onLoginCallback(boolean success, String msg);

    /**
     * BaseSDK.SDKLogout reports through this with success true and an empty msg.
     */
    void onLogOutCallback(boolean success, String msg);

    void onPayFinishCallback(boolean success, String msg);
}
