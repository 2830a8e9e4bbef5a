package com.game.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.game.sdk.BuildConfig;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The SDK's Application: keeps the application context and the heartbeat websocket. A message the
 * server pushes on the socket is broadcast as ACTION_WEB_SOCKET; MaiySDKManager.registerReceiver
 * hands it to the game.
 */
public class SDKApplication extends Application {
    /**
     * Receivers register for this action. onMessage sends it with setPackage, so only this app
     * receives it.
     */
    public static final String ACTION_WEB_SOCKET = "com.game.sdk.action.WEB_SOCKET";
    /**
     * 30 s between heartbeats; the first goes out as soon as the socket opens (delay 0).
     */
    private static final long HEART_BEAT_MS = 30000;
    /**
     * Set in onCreate; getAppContext() returns null before that.
     */
    private static Context sContext;
    private static WebSocket sWebSocket;
    /**
     * The token the current socket was opened with. The next start compares against it to tell a
     * repeat call from a new login.
     */
    private static String sToken;
    private static Timer sHeartTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * Opens the heartbeat socket to game_web (the "game_web" system property, when set, points it
     * at another server) for the stored login; a later call for the same login while it is open
     * does nothing, a new login replaces the socket.
     */
    public static synchronized void startHearBeat() {
        String token = PreferenceManager.getInstance().getAccessToken();
        if (sWebSocket != null) {
            if (token.equals(sToken)) {
                return;
            }
            // Detach the old socket and stop its timer first. Its own onClosed arrives later, when
            // sWebSocket is already the new socket, and the identity check in closed() then leaves
            // the new one alone.
            WebSocket old = sWebSocket;
            closed(old);
            // 1000 is the WebSocket protocol's normal-closure code.
            old.close(1000, null);
        }
        sToken = token;
        String url = System.getProperty("game_web", BuildConfig.game_web) + BuildConfig.game_web_port
                + "?token=" + token;
        Request request = new Request.Builder().url(url).build();
        // OkHttp calls this listener on its own threads, not the main thread.
        sWebSocket = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                // The timer starts only once the socket is open, so no heartbeat is sent before
                // that. Timer(true) is a daemon, and the task writes to this socket, not to
                // whatever sWebSocket later holds.
                sHeartTimer = new Timer(true);
                sHeartTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        webSocket.send("{\"type\":\"heartbeat\"}");
                    }
                }, 0, HEART_BEAT_MS);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                LogUtil.e("webSocket onMessage " + text);
                Intent intent = new Intent(ACTION_WEB_SOCKET);
                intent.setPackage(sContext.getPackageName());
                intent.putExtra("msg", text);
                sContext.sendBroadcast(intent);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // After a close or failure, the next startHearBeat opens a fresh socket, even for
                // the same token.
                closed(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.e("webSocket onFailure " + t.getMessage());
                closed(webSocket);
            }
        });
    }

    /**
     * Synchronized like startHearBeat. It acts only while webSocket is still the current socket,
     * so a late callback from a replaced socket never clears its successor.
     */
    private static synchronized void closed(WebSocket webSocket) {
        if (sWebSocket == webSocket) {
            sWebSocket = null;
            if (sHeartTimer != null) {
                sHeartTimer.cancel();
                sHeartTimer = null;
            }
        }
    }
}
