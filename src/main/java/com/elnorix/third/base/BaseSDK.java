package com.elnorix.third.base;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Base of a channel SDK adapter. The game calls these methods; each call that takes a SdkCallback
 * keeps it, and getSdkCallback() returns the one handed to the latest call. The lifecycle hooks
 * are there for an adapter to override; the base has nothing to do in them.
 */
public abstract class BaseSDK {
    /**
     * Holds only the callback of the latest call. Each later call replaces it, even when that call
     * passes null.
     */
    private SdkCallback sdkCallback;

    protected SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * An override should call super, or getSdkCallback() and SDKLogout() won't see the callback
     * handed to it.
     */
    public void SDKInit(Activity activity, SdkCallback sdkCallback, Object extraData) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKLogin(Activity activity, SdkCallback sdkCallback, String extraData) {
        this.sdkCallback = sdkCallback;
    }

    /**
     * Reports the logout to the game through the latest callback.
     */
    public void SDKLogout() {
        // Until some call has passed a callback, the logout is reported to no one.
        if (sdkCallback != null) {
            sdkCallback.onLogOutCallback(true, "");
        }
    }

    public void SDKPay(Activity activity, HashMap<String, Object> map, SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKExit(Activity activity, SdkCallback sdkCallback, String extraData) {
        this.sdkCallback = sdkCallback;
    }

    public void SDKUploadInfo(Activity activity, SdkCallback sdkCallback, String dataStr) {
        this.sdkCallback = sdkCallback;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
