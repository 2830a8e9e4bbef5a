package com.game.sdk.net;

import com.game.sdk.utils.LogUtil;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of the API calls; subclasses override handleException.
 */
public abstract class BooException implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        // Only forwards the error; subclasses change the handling by overriding handleException.
        handleException(throwable);
    }

    /** Default: log the error. */
    protected void handleException(Throwable throwable) {
        // Prints nothing unless LogUtil's debug flag is on.
        LogUtil.e("BooException", "request failed: " + throwable);
    }
}
