/*
 * Drives the example game end to end under Robolectric against a local stub server. It accepts the
 * terms, quick-registers, enters the game through a link taken from the alt-account page, uploads
 * a role, opens the pay page and exits. Each step acts on the SDK's own views by id. Before the
 * next step it polls shared state, either PreferenceManager or the server's records, with await,
 * because the SDK's answers arrive asynchronously.
 */
package com.example.game;

import static com.game.sdk.SdkTestSupport.await;
import static com.game.sdk.SdkTestSupport.click;
import static com.game.sdk.SdkTestSupport.openLink;
import static com.game.sdk.SdkTestSupport.type;
import static com.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.game.sdk.SdkTestSupport;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.dialog.pay.PayDialog;
import com.game.sdk.stub.SdkStubServer;
import com.game.sdk.utils.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game against the stand-in server and plays the player's part through the
 * SDK's own screens. Start it with: mvn -B test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elnorix.third.sdk.QiSuApplication.class)
public class ExampleGameRun {
    private static SdkStubServer server;

    /** Before the app starts, so that its start already talks to the stand-in. */
    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
        System.out.println("stand-in server at " + server.baseUrl());
    }

    @Test
    public void playerGoesThroughTheGame() {
        // setup() runs create, start and resume, so SDKInit in onCreate has already run, and the
        // latest dialog read next is the agreement it raised.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

        say("agrees to the terms");
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.getWindow().getDecorView(), "privacy_agree");

        say("registers through quick register");
        // Quick register offers the random name the SDK stores after init, so the login screen is
        // opened only once that name is there.
        await("random name", () -> !PreferenceManager.getInstance().getUser_RandName().isEmpty());
        game.login();
        LoginDialog login = SdkTestSupport.fragment(game, "LoginDialog");
        View screen = login.getView();
        click(screen, "rel_quick_login");
        type(screen, "et_quick_pass", "secret1");
        click(screen, "aoyou_sdk_agree_or_oppose_rules");
        click(screen, "rel_quick_reigst");

        say("picks an alt account in the alt-account centre");
        WebView centre = view(screen, "trumbet_webview");
        await("alt-account centre", () -> centre.getVisibility() == View.VISIBLE);
        // Fetches the alt-account page's HTML again over HTTP and keeps the first enter-game link;
        // the HTML writes & as &amp;, which is undone before the link goes through the WebView's
        // link handling.
        Matcher link = Pattern.compile("sdk://enter-game\\?[^\"]+")
                .matcher(SdkTestSupport.httpBody(shadowOf(centre).getLastLoadedUrl(), null, null));
        link.find();
        openLink(centre, link.group().replace("&amp;", "&"));
        // Entering the game counts as done once the stored game-login flag turns true.
        await("login", () -> PreferenceManager.getInstance().getGameLoginStatus());

        say("uploads a role");
        game.uploadRole();
        await("role on the server", () -> server.role(PreferenceManager.getInstance().getUserName()) != null);

        say("opens the pay page, which answers unpaid");
        game.pay();
        PayDialog pay = SdkTestSupport.fragment(game, "PayDialog");
        WebView page = view(pay.getView(), "pay_webview");
        // Follows the redirect of the loaded pay URL, as the page itself would, so the SDK
        // receives the page's unpaid answer.
        openLink(page, SdkTestSupport.redirectOf(shadowOf(page).getLastLoadedUrl()));

        say("exits");
        game.exit();
        // Checked straight after SDKExit with no await, so the exit must clear the stored login
        // flag before it returns.
        assertFalse(PreferenceManager.getInstance().getGameLoginStatus());
        System.out.println("stored login after exit: " + PreferenceManager.getInstance().getGameLoginStatus());
    }

    private static void say(String step) {
        System.out.println("player " + step);
    }
}
