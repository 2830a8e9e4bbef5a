package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorix.com.elnorix.third.sdk.privacy.AnnounceDialog;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.third.sdk.ThirdSDK;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.stub.SdkStubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: one stand-in server for the JVM, and waiting on the main looper. */
public final class SdkTestSupport {
    /** The password of the accounts the tests make. */
    public static final String PASSWORD = "secret1";
    private static SdkStubServer server;
    /**
     * Never reset, because the server keeps its accounts for the whole JVM and a repeated number
     * would clash with an earlier test's account.
     */
    private static int serial;

    private SdkTestSupport() {
    }

    /** Starts the stand-in once and points the SDK at it; call it from @BeforeClass. */
    public static synchronized SdkStubServer server() {
        // Checked under the class lock, so concurrent callers start one server and set the SDK's
        // properties once.
        if (server == null) {
            server = new SdkStubServer();
            server.start();
            server.pointSdkAtMe();
        }
        return server;
    }

    /** A number no earlier test of this JVM used (the stand-in keeps its accounts). */
    public static synchronized int unique() {
        return ++serial;
    }

    /** An unused mainland mobile number. */
    public static String mobile() {
        // Example: unique() 7 gives 13900000007. The number stays 11 digits while unique() is
        // below 100000000.
        return String.format("139%08d", unique());
    }

    /** A new account whose default alt account logs in by itself after the account login. */
    public static String playerWithDefaultAlt() {
        String name = "player" + unique();
        server().addAccount(name, PASSWORD, null);
        // Logs in the alt named name + "_1" with is_default=1, so the server makes it the default
        // alt and later logins of the account report autoLogin.
        httpBody(server().baseUrl() + "xh/login?xh_username=" + name + "_1&is_default=1", server().issueToken(name), null);
        return name;
    }

    /** The game's SDKInit; the player agrees to the terms when they show. */
    public static void init(Activity activity, SdkCallback game) {
        ThirdSDK.getInstance().SDKInit(activity, game, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while it shows; otherwise init goes on
        // without agreeing.
        if (agreement instanceof AnnounceDialog && agreement.isShowing()) {
            click(agreement.getWindow().getDecorView(), "privacy_agree");
        }
    }

    /** The game's SDKLogin, and the player's account login in the login dialog. */
    public static void startLogin(Activity activity, SdkCallback game, String name) {
        ThirdSDK.getInstance().SDKLogin(activity, game, "");
        // fragment() waits until the dialog is attached, so its views exist for the clicks below.
        View root = SdkTestSupport.<LoginDialog>fragment(activity, "LoginDialog").getView();
        click(root, "rel_account");
        type(root, "et_account", name);
        type(root, "et_pass", PASSWORD);
        click(root, "aoyou_sdk_agree_or_oppose_rules_account");
        click(root, "rel_account_login");
    }

    /** startLogin, until the game has the result. */
    public static String logIn(Activity activity, RecordingCallback game, String name) {
        startLogin(activity, game, name);
        // A failed login ends the wait as well as a successful one; callers check the recorded
        // text.
        await("login result", () -> game.has("login:"));
        return name;
    }

    /** Asks the stand-in as another client would: GET, or POST of json; with the session token when given. */
    public static String httpBody(String url, String token, String json) {
        try (Response response = http(url, token, json)) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Where a stand-in page sends the WebView that loads it. */
    public static String redirectOf(String url) {
        try (Response response = http(url, null, null)) {
            // null when the page sets no redirect. Reading the header means no WebView has to run
            // the page's script.
            return response.header("X-Sdk-Redirect");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Response http(String url, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) {
            request.header("token", token);
        }
        // Any json, even an empty one, makes the request a POST; null leaves it a GET.
        if (json != null) {
            request.post(RequestBody.create(MediaType.get("application/json"), json));
        }
        return new OkHttpClient().newCall(request.build()).execute();
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time, because idle() moves the looper clock on by 100 ms a
        // round and that would not bound the real time spent.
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
            // A short real pause so network threads can deliver replies before the next check.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The view of the given id name (a resource looked up by name, as the SDK does). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T view = (T) root.findViewById(id);
        // An unknown id name, or a view outside root, fails here with the name in the message.
        assertTrue("no view " + idName, view != null);
        return view;
    }

    public static void click(View root, String idName) {
        view(root, idName).performClick();
        // Runs what the click posted before the next step.
        idle(10);
    }

    public static void type(View root, String idName, String text) {
        SdkTestSupport.<TextView>view(root, idName).setText(text);
    }

    /** A link the page hands to the SDK, as Android's WebView gives it to its client. */
    @SuppressWarnings("deprecation")
    public static void openLink(WebView webView, String url) {
        // Whether the client took the url is not checked.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle(10);
    }

    /** The fragment shown under a tag, once it is there. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, String tag) {
        await(tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The game's side: records every result as "name:success:msg". */
    public static class RecordingCallback implements SdkCallback {
        /**
         * A concurrent list lets callbacks add from other threads while the test reads it.
         */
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
            // Example: "login:true:" matches successful logins only.
            return results.stream().anyMatch(r -> r.startsWith(prefix));
        }

        public long count(String prefix) {
            return results.stream().filter(r -> r.startsWith(prefix)).count();
        }
    }
}
