package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnorix.third.base.SdkCallback;
import com.game.sdk.stub.SdkStubServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared by the tests: one stand-in server for the JVM, and waiting on the main looper. */
public final class SdkTestSupport {
    private static SdkStubServer server;

    private SdkTestSupport() {
    }

    /** Starts the stand-in once and points the SDK at it; call it from @BeforeClass. */
    public static synchronized SdkStubServer server() {
        if (server == null) {
            server = new SdkStubServer();
            server.start();
            server.pointSdkAtMe();
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            idle(100);
        }
    }

    /** Lets the main looper's clock run for ms, with real time for the network threads. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's side: records every result as "name:success:msg". */
    public static class RecordingCallback implements SdkCallback {
        public final List<String> results = new CopyOnWriteArrayList<>();

        @Override
        public void onInitCallback(boolean success, String msg) {
            results.add("init:" + success + ":" + msg);
        }

        @Override
        public void onLoginCallback(boolean success, String msg) {
            results.add("login:" + success + ":" + msg);
        }

        @Override
        public void onLogOutCallback(boolean success, String msg) {
            results.add("logout:" + success + ":" + msg);
        }

        @Override
        public void onPayFinishCallback(boolean success, String msg) {
            results.add("pay:" + success + ":" + msg);
        }

        public boolean has(String prefix) {
            return results.stream().anyMatch(r -> r.startsWith(prefix));
        }

        public long count(String prefix) {
            return results.stream().filter(r -> r.startsWith(prefix)).count();
        }
    }
}
