package com.game.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short or long Toast; callable from any thread (e.g. the WebView JS bridge).
 */
public class ToastCommom {
    private static final int SHORT_MAX_MS = 2000;
    private static Handler sMainHandler;

    private ToastCommom() {
    }

    /**
     * @param durationMs up to 2000 gives LENGTH_SHORT, more gives LENGTH_LONG
     * @param type       style code of the callers (0 normal, 1 success); both show the same Toast
     */
    public static void ToastShow(Context context, String text, int durationMs, int type) {
        // The posted Runnable keeps the application context rather than the caller's, so a pending
        // post holds no Activity.
        final Context appContext = context.getApplicationContext();
        // Null text is shown as an empty Toast.
        final String message = text == null ? "" : text;
        // Exactly 2000 ms still gives LENGTH_SHORT; 2001 gives LENGTH_LONG.
        final int length = durationMs <= SHORT_MAX_MS ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, length).show();
            }
        };
        // The Toast is shown on the main thread: at once when already there, otherwise posted to
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler().post(show);
        }
    }

    /**
     * synchronized, so callers on several threads share one Handler.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
