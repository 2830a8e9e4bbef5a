/*
 * Checks, under Robolectric against one shared local stub server, what a logged-in player sees and
 * what the game's callback is told. That covers the floating ball's drag and snap rules, the
 * user-centre and activity sheets and their links, alt-account switching, the loading card, update
 * prompts, the post-login ad, a push that ends the session, and the RemovableView badge. Each test
 * makes a fresh player through newPlayer, logs in as a game does, then polls with await and idle
 * because the SDK answers asynchronously. setUp resets the static ball and message flags, and
 * tearDown resets the server settings, so one test's state does not reach the next.
 */
package com.game.sdk;

import static com.game.sdk.SdkTestSupport.await;
import static com.game.sdk.SdkTestSupport.click;
import static com.game.sdk.SdkTestSupport.fragment;
import static com.game.sdk.SdkTestSupport.idle;
import static com.game.sdk.SdkTestSupport.openLink;
import static com.game.sdk.SdkTestSupport.type;
import static com.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnorix.third.sdk.ThirdSDK;
import com.game.sdk.dialog.Constants;
import com.game.sdk.api.event.GameSDKEvent;
import com.game.sdk.api.event.RemoveEvent;
import com.game.sdk.dialog.GameBoxBottomDialog;
import com.game.sdk.dialog.GameHorBottomDialog;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.stub.SdkStubServer;
import com.game.sdk.utils.MaiySDKManager;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.WindowUtil;
import com.game.sdk.view.RemovableView;
import com.game.sdk.view.RoundView;
import com.game.sdk.view.RoundWindowSmallView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** What a logged-in player meets and what the game is told, each from its real entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elnorix.third.sdk.QiSuApplication.class)
public class AfterLoginTest {
    /**
     * One server for the whole class; whatever a test changes on it is reset in tearDown.
     */
    private static SdkStubServer server;
    private Activity activity;
    /**
     * Acts as the game's SdkCallback; its results hold each call as text such as init:true: or
     * logout:true:, in arrival order.
     */
    private SdkTestSupport.RecordingCallback game;

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
    }

    @Before
    public void setUp() {
        // Waits until the app's start-up config has been stored, so no test begins before that
        // request has been answered.
        await("app config", () -> !PreferenceManager.getInstance().getGame_agreementConfigPricy().isEmpty());
        // What a fresh process has: no message shown yet, no ball, the ball on the left.
        Constants.isClickActivity = false;
        RoundView.isNearLeft = true;
        // With the activity already claimed, login opens no activity page;
        // withoutAnAdTheActivityPageToClaimOpens sets this back to false to get that page.
        server.activityClaimed = true;
        activity = SdkTestSupport.activity();
        game = new SdkTestSupport.RecordingCallback();
        // RoundView is a singleton that outlives each test, so a ball left by an earlier test is
        // closed first.
        RoundView.getInstance().closeRoundView(activity);
    }

    @After
    public void tearDown() {
        // Clears the update prompt, the ball message and the activity flag, so a later test does
        // not inherit them.
        server.clearUpdate();
        server.setSuspension("", "");
        server.activityClaimed = false;
    }

    /** A player with a default alt account, and none of the ads earlier tests added. */
    private String newPlayer() {
        String name = SdkTestSupport.playerWithDefaultAlt();
        // Listing and then receiving the ads for this user leaves none pending, so an ad an
        // earlier test added is not shown to this player.
        SdkTestSupport.httpBody(server.baseUrl() + "game/gameAdvertList?user_id=" + name, null, null);
        SdkTestSupport.httpBody(server.baseUrl() + "game/receiveAd?username=" + name, null, null);
        return name;
    }

    /** As a game does: SDKInit (which registers the push receiver), then the login. */
    private void startLogin(String name) {
        SdkTestSupport.init(activity, game);
        SdkTestSupport.startLogin(activity, game, name);
    }

    private String logIn(String name) {
        startLogin(name);
        // Returns only after the callback has recorded a successful login.
        await("login result", () -> game.has("login:true"));
        return name;
    }

    private String expectedLogin() {
        // Built from the server's last sign, login time and user name, it is the exact result text
        // the game should get for the most recent login.
        return String.format("login:true:{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}",
                server.lastSign(), server.lastLoginTime(), server.lastUsername());
    }

    /** The floating ball's window, or null while none is added. */
    private static RoundWindowSmallView shownBall() {
        RoundWindowSmallView found = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Walks every root view the window manager holds and keeps the last RoundWindowSmallView,
        // which reaches the ball's own window without any reference from RoundView.
        for (String name : windows.getViewRootNames()) {
            if (windows.getRootView(name) instanceof RoundWindowSmallView) {
                found = (RoundWindowSmallView) windows.getRootView(name);
            }
        }
        return found;
    }

    /** The floating ball, once its window is added. */
    private static RoundWindowSmallView ball() {
        await("floating ball", () -> shownBall() != null);
        // Looked up again after await, because the await condition only reports whether the ball
        // exists.
        return shownBall();
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // An obtained event has no offset, so getRawX and getRawY equal the given x and y, which
        // is why the parameters are named as raw coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float rawX, float rawY) {
        touch(view, MotionEvent.ACTION_DOWN, rawX, rawY);
        touch(view, MotionEvent.ACTION_UP, rawX, rawY);
        // A short idle lets posted click handling run before the caller checks its effect.
        idle(10);
    }

    /**
     * One down, a single move straight to toX, then up, so the whole distance is covered in one
     * step.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        idle(200); // held long enough not to count as a tap
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private static WebView page(DialogFragment sheet) {
        return view(sheet.getView(), "trumbet_webview");
    }

    /** Portrait: full width, half the height; landscape: 360 dp wide, full height. */
    private void assertLaidOut(DialogFragment sheet) {
        WindowManager.LayoutParams lp = sheet.getDialog().getWindow().getAttributes();
        boolean land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Display height in pixels; portrait expects exactly half of it by integer division, e.g.
        // 1920 gives 960.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(land ? WindowUtil.dp2px(activity, 360) : ViewGroup.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(land ? ViewGroup.LayoutParams.MATCH_PARENT : height / 2, lp.height);
    }

    private void assertAccountParams(String url, String name) {
        // The account part must carry the current token, the player name and the default alt
        // name_1, in that order and followed by a further parameter.
        assertTrue(url, url.contains("&token=" + PreferenceManager.getInstance().getAccessToken()
                + "&username=" + name + "&altUsername=" + name + "_1&"));
    }

    private DialogFragment userCentre() {
        // A tap at x = 5 hits the ball docked on the left; with no message pending it opens the
        // user centre.
        tap(ball(), 5, 300);
        return fragment(activity, "GameBoxBottomDialog");
    }

    private static Dialog shownDialogWith(String idName) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Resolves the id by name in the dialog's own package, so the helper needs no
            // generated R class.
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
            // isShowing is checked because a dialog once shown may since have been dismissed.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void floatingBallCollapsesDragsSnapsRightAndATapOpensTheUserCentre() {
        String name = logIn(newPlayer());
        RoundWindowSmallView ball = ball();
        // After about a second the ball collapses to its half-hidden left form: hide_letf shows
        // and the content row is gone.
        idle(1000);
        assertEquals(View.VISIBLE, view(ball, "hide_letf").getVisibility());
        assertEquals(View.GONE, view(ball, "rl_content").getVisibility());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300);
        // Moving by twice the screen width overshoots the right edge; while dragging, x is clamped
        // to width minus the ball's width, e.g. 1080 − 100 = 980.
        touch(ball, MotionEvent.ACTION_MOVE, 5 + 2 * width, 300);
        assertEquals(width - ball.getWidth(), params.x);
        // Released only after the wait, so the gesture ends as a drag and the ball snaps instead
        // of opening a sheet.
        idle(200);
        touch(ball, MotionEvent.ACTION_UP, 5 + 2 * width, 300);
        // The snap animates x to the full width, so the test waits for it; the side it settled on
        // is then reported by isNearLeft.
        await("snap to the right edge", () -> params.x == width);
        assertFalse(RoundView.isNearLeft);
        idle(1000);
        assertEquals(View.VISIBLE, view(ball, "hide_right").getVisibility());
        assertEquals(View.GONE, view(ball, "rl_content").getVisibility());

        DialogFragment sheet = userCentre();
        String url = shadowOf(page(sheet)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.GAME_USER_URL + "?agent="));
        assertAccountParams(url, name);
        assertLaidOut(sheet);
        // Dismissing and showing the same fragment again must keep the page it had, so its last
        // loaded URL is compared with the first one.
        sheet.dismiss();
        idle(10);
        sheet.show(activity.getFragmentManager(), "GameBoxBottomDialog");
        idle(10);
        assertEquals(url, shadowOf(page(sheet)).getLastLoadedUrl());
    }

    @Test
    public void floatingBallSettlesAtTheSideOfItsLastReleaseNearTheEdgeAndMidSnap() {
        logIn(newPlayer());
        RoundWindowSmallView ball = ball();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A down and a move far to the left, never released, clamp the ball to x = 0; the drag
        // that follows starts a fresh gesture from there.
        touch(ball, MotionEvent.ACTION_DOWN, 0, 300);
        touch(ball, MotionEvent.ACTION_MOVE, -width, 300);
        drag(ball, 0, 5, 300); // released 5 px from the left edge
        // Released 5 px in from the left, the ball snaps back to x = 0.
        await("snap to the left edge", () -> params.x == 0);

        // This release is just right of centre (width/2 + 10), which starts a snap to the right;
        // the next drag begins before that snap ends and releases 90 px left of that point, so the
        // ball must settle left, on the side of its last release.
        drag(ball, 0, width / 2 + 10, 300);
        drag(ball, width / 2 + 10, width / 2 - 90, 300); // released again before that snap ends
        await("snap back to the left edge", () -> params.x == 0);
        assertTrue(RoundView.isNearLeft);
    }

    @Test
    public void floatingBallClosedOrHiddenBeforeItsWindowIsAddedStaysAwayUntilShownAgain() {
        logIn(newPlayer());
        // Close, show and hide are called back to back, before the shown ball's window is added; a
        // second later there is still no ball window, so the pending add does not undo the hide.
        RoundView.getInstance().closeRoundView(activity);
        RoundView.getInstance().showRoundView(activity);
        RoundView.getInstance().hideRoundView(activity);
        idle(1000);
        assertNull(shownBall());
        // A later show does add the window, and the ball is visible.
        RoundView.getInstance().showRoundView(activity);
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void floatingBallShowsTheMessageAndATapOpensItsPage() {
        String url = server.baseUrl() + "h5/activity";
        // The message and its URL are set before login, so the ball carries the message from its
        // first layout.
        server.setSuspension("新活动上线", url);
        String name = logIn(newPlayer());
        RoundWindowSmallView ball = ball();
        assertEquals("新活动上线", SdkTestSupport.<TextView>view(ball, "round_msg_left").getText().toString());
        // Once collapsed, the message moves into the small bubble round_msg_left01 beside the
        // half-hidden ball.
        idle(1000);
        TextView collapsedBubble = view(ball, "round_msg_left01");
        assertEquals(View.VISIBLE, collapsedBubble.getVisibility());
        assertEquals("新活动上线", collapsedBubble.getText().toString());

        // With a message pending, the tap opens GameHorBottomDialog at the message URL instead of
        // the user centre.
        tap(ball, 5, 300);
        DialogFragment sheet = fragment(activity, "GameHorBottomDialog");
        String loaded = shadowOf(page(sheet)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "?agent="));
        assertAccountParams(loaded, name);
        assertLaidOut(sheet);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ((GameHorBottomDialog) sheet).ScreenOrient(activity));
        openLink(page(sheet), "sdk://browser");
        assertFalse(RoundView.isMsg);
        idle(1000);
        assertEquals(View.VISIBLE, view(ball, "hide_letf").getVisibility());
        assertEquals(View.GONE, collapsedBubble.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void userCentreInLandscapeFollowsItsLinksAndAnswersTheBridge() {
        logIn(newPlayer());
        DialogFragment sheet = userCentre();
        assertLaidOut(sheet);
        WebView page = page(sheet);

        // A password-change link stores both the new user name and the new password.
        openLink(page, "sdk://password-change?username=renamed&password=new0001");
        assertEquals("renamed", PreferenceManager.getInstance().getUserName());
        assertEquals("new0001", PreferenceManager.getInstance().getAccountPass());
        openLink(page, "sdk://view?url=" + server.baseUrl() + "h5/agreement");
        assertEquals(server.baseUrl() + "h5/agreement", shadowOf(activity).getNextStartedActivity().getDataString());
        openLink(page, "sdk://browser?url=https://example.com/gift");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/gift", browser.getDataString());

        // The page's JavaScript bridge is registered as aoyou; hasApp and checkApkExist both
        // answer true for this app's package and false for a package not installed or an empty
        // name.
        GameBoxBottomDialog.JsToJava aoyou = (GameBoxBottomDialog.JsToJava) shadowOf(page).getJavascriptInterface("aoyou");
        assertTrue(aoyou.hasApp(activity.getPackageName()));
        assertFalse(aoyou.hasApp("com.not.installed"));
        assertTrue(aoyou.checkApkExist(activity.getPackageName()));
        assertFalse(aoyou.checkApkExist(""));
    }

    @Test
    public void reenterGameLinkSwitchesTheAltAccountAndTheGameGetsTheNewLogin() {
        String name = logIn(newPlayer());
        DialogFragment sheet = userCentre();
        // The link names the _2 alt account with auto=1; the sheet must close and a second
        // successful login must follow.
        openLink(page(sheet), "sdk://reenter-game?altUsername=" + name + "_2&auto=1");
        assertNull(activity.getFragmentManager().findFragmentByTag("GameBoxBottomDialog"));
        await("alt-account login", () -> game.count("login:true") == 2);
        assertEquals(name + "_2", server.lastAltUsername());
        assertEquals(expectedLogin(), game.results.get(game.results.size() - 1));
        // Five more seconds with still exactly two login results show the switch is reported once;
        // count("login:") counts failures as well as successes.
        idle(5000);
        assertEquals(2, game.count("login:"));
    }

    @Test
    public void loadingCardSwitchTapLogsTheGameOutOnce() {
        // Only starts the login, so the loading card can be caught before its handoff.
        startLogin(newPlayer());
        await("loading card", () -> shownDialogWith("game_account") != null);
        click(shownDialogWith("game_account").getWindow().getDecorView(), "game_account");
        // Init and then a single logout, with no login; the same list five seconds later shows no
        // queued handoff fired afterwards.
        assertEquals("[init:true:, logout:true:]", game.results.toString());
        idle(5000);
        assertEquals("[init:true:, logout:true:]", game.results.toString());
        assertEquals("", PreferenceManager.getInstance().getAccessToken());
    }

    @Test
    public void aRemovedLoadingCardTakesItsQueuedHandoffAlong() {
        // Shows the loading card, queues its handoff with GameSDKEvent, then removes the card with
        // RemoveEvent.
        MaiySDKManager.getInstance().loginLoading(activity, 1);
        EventBus.getDefault().post(new GameSDKEvent());
        EventBus.getDefault().post(new RemoveEvent());
        assertNull(shownDialogWith("game_account"));
        // A fresh card stays up through five seconds, so the handoff queued for the removed card
        // did not act on it.
        MaiySDKManager.getInstance().loginLoading(activity, 1);
        idle(5000);
        assertTrue(shownDialogWith("game_account") != null);
        // Removes this card so it is not left over for later tests.
        EventBus.getDefault().post(new RemoveEvent());
    }

    @Test
    public void accountErrorOfAnAltSwitchLogsTheGameOutOnce() {
        logIn(newPlayer());
        // An empty altUsername gives an account error on the switch.
        openLink(page(userCentre()), "sdk://reenter-game?altUsername=&auto=1");
        await("logout", () -> game.has("logout:"));
        idle(5000);
        // Over five seconds there is exactly one logout, the first login stays the only one, and
        // no loading card is left.
        assertEquals(1, game.count("logout:true:"));
        assertEquals(1, game.count("login:"));
        assertNull(shownDialogWith("game_account"));
    }

    @Test
    public void forcedUpdateHidesSkipCannotBeCancelledAndOpensTheDownload() {
        String download = server.baseUrl() + "h5/game.apk";
        // A forced update with a download URL; the prompt appears after login.
        server.setUpdate("修复若干问题", true, download);
        logIn(newPlayer());
        DialogFragment prompt = fragment(activity, "UpdateGameDialog");
        View root = prompt.getView();
        assertEquals("修复若干问题", SdkTestSupport.<TextView>view(root, "text_content").getText().toString());
        assertEquals(View.GONE, view(root, "text_skip").getVisibility());
        // Back is ignored while the update is forced, so the dialog is still showing.
        prompt.getDialog().onBackPressed();
        idle(10);
        assertTrue(prompt.getDialog().isShowing());

        // rel_update starts ACTION_VIEW on the download URL.
        click(root, "rel_update");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(download, intent.getDataString());
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        server.setUpdate("新增玩法", false, server.baseUrl() + "h5/game.apk");
        logIn(newPlayer());
        DialogFragment prompt = fragment(activity, "UpdateGameDialog");
        // Skip closes the prompt and starts no activity.
        click(prompt.getView(), "text_skip");
        assertNull(activity.getFragmentManager().findFragmentByTag("UpdateGameDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adAfterLoginIsShownAndReceived() {
        String name = newPlayer();
        // The title includes the player name, so it cannot match another test's ad.
        server.addAd("登录礼包" + name, server.baseUrl() + "h5/activity");
        logIn(name);
        DialogFragment ad = fragment(activity, "GameAdDialog");
        assertEquals("登录礼包" + name, SdkTestSupport.<TextView>view(ad.getView(), "ad_title").getText().toString());
        click(ad.getView(), "ad_receive");
        assertNull(activity.getFragmentManager().findFragmentByTag("GameAdDialog"));
        // Receiving the ad empties this user's list on the server; the test polls the list's JSON
        // for an empty list.
        await("ad received", () -> SdkTestSupport.httpBody(server.baseUrl() + "game/gameAdvertList?user_id=" + name, null, null).contains("\"list\":[]"));
    }

    @Test
    @Config(qualifiers = "land")
    public void withoutAnAdTheActivityPageToClaimOpens() {
        // Unclaimed activity and no ad: login must open the activity page sheet, laid out for
        // landscape, and no ad dialog.
        server.activityClaimed = false;
        logIn(newPlayer());
        DialogFragment sheet = fragment(activity, "GameHorBottomDialog");
        assertTrue(shadowOf(page(sheet)).getLastLoadedUrl().startsWith(Constants.GAME_ACTIVITY_URL + "?agent="));
        assertLaidOut(sheet);
        assertNull(activity.getFragmentManager().findFragmentByTag("GameAdDialog"));
    }

    @Test
    public void pushOverTheHeartbeatShowsTheNoticeAndClearsTheLogin() {
        int before = server.heartbeats();
        String name = logIn(newPlayer());
        // A heartbeat newer than any counted before this login shows the new session is talking to
        // the server.
        await("heartbeat", () -> server.heartbeats() > before);

        // The same account logs in elsewhere; the stand-in pushes the notice to the socket it has
        // for the account (again until this login's socket has registered there).
        await("notice", () -> {
            // Each round repeats the HTTP login for the same account and idles 200 ms, then looks
            // for the notice dialog.
            SdkTestSupport.httpBody(server.baseUrl() + "user/login", null,
                    "{\"username\":\"" + name + "\",\"password\":\"" + SdkTestSupport.PASSWORD + "\"}");
            idle(200);
            return shownDialogWith("text_content") != null;
        });
        TextView notice = view(shownDialogWith("text_content").getWindow().getDecorView(), "text_content");
        assertEquals(SdkStubServer.KICK_MESSAGE, notice.getText().toString());
        // The push alone clears the token and the login flag; the game calls nothing.
        assertEquals("", PreferenceManager.getInstance().getAccessToken());
        assertFalse(PreferenceManager.getInstance().getGameLoginStatus());

        // Its button closes it and shows the login again.
        Dialog raised = shownDialogWith("text_content");
        click(raised.getWindow().getDecorView(), "rel_update");
        assertFalse(raised.isShowing());
        assertTrue(SdkTestSupport.<LoginDialog>fragment(activity, "LoginDialog").getDialog().isShowing());
    }

    /** A host layout with the badge; its listener records the calls. */
    private RemovableView badge(List<String> calls) {
        FrameLayout parent = new FrameLayout(activity);
        RemovableView badge = new RemovableView(activity);
        parent.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Replaces the activity's content, so calling this again takes the earlier badge off the
        // screen.
        activity.setContentView(parent);
        badge.setEventListener(new RemovableView.MatchingViewChangeListener() {
            @Override
            public void openUserInfoDialog(boolean isLeft) {
                calls.add("user:" + isLeft);
            }

            @Override
            public void openActivityDialog(String url) {
                calls.add("activity:" + url);
            }
        });
        // The 1.6 s idle lets the badge lay out and dock before a test reads its position.
        idle(1600);
        return badge;
    }

    @Test
    public void removableViewDocksHalfHiddenAtTheNearerEdgeAndAnEdgeTapOpensTheUserCentre() {
        List<String> calls = new CopyOnWriteArrayList<>();
        RemovableView badge = badge(calls);
        int width = ((View) badge.getParent()).getWidth();
        float half = view(badge, "rel_image").getWidth() / 2f;
        // Docked left, the badge sits half its image width past the edge, e.g. a 100 px image
        // gives x = −50.
        assertEquals(-half, badge.getX(), 0.5f);

        // A tap at mid-screen calls no listener.
        tap(badge, width / 2f, 200);
        assertTrue(calls.isEmpty());

        touch(badge, MotionEvent.ACTION_DOWN, 10, 200);
        // While dragged to the right edge, x is clamped so the whole badge stays on screen.
        touch(badge, MotionEvent.ACTION_MOVE, width - 1, 200);
        assertEquals(width - badge.getWidth(), badge.getX(), 0.5f);
        touch(badge, MotionEvent.ACTION_UP, width - 1, 200);
        idle(600);
        // After release it docks half-hidden on the right at width − badge width + half.
        assertEquals(width - badge.getWidth() + half, badge.getX(), 0.5f);
        // A tap near the right edge opens the user centre with isLeft false; the wait lets the
        // badge settle before the next drag.
        tap(badge, width - 5, 200);
        idle(1600);

        // Dragged back to x 1, it docks at −half again, and a tap at 5 reports isLeft true, giving
        // exactly these two calls in order.
        drag(badge, width - 20, 1, 200);
        idle(600);
        assertEquals(-half, badge.getX(), 0.5f);
        tap(badge, 5, 200);
        assertEquals("[user:false, user:true]", calls.toString());
    }

    @Test
    public void removableViewTapWithAPendingMessageOpensItsPage() {
        List<String> calls = new CopyOnWriteArrayList<>();
        RemovableView badge = badge(calls);
        String url = server.baseUrl() + "h5/activity?id=7";
        // The message is set after the badge exists, so the badge must pick it up through the
        // login.
        server.setSuspension("限时活动", url);
        logIn(newPlayer());
        TextView message = view(badge, "text_activity");
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("限时活动", message.getText().toString());

        // With a message shown, the tap calls openActivityDialog with its URL, not
        // openUserInfoDialog, and hides the message text.
        tap(badge, ((View) badge.getParent()).getWidth() / 2f, 200);
        assertEquals("[activity:" + url + "]", calls.toString());
        assertEquals(View.INVISIBLE, message.getVisibility());
    }

    @Test
    public void removableViewTakenOffItsScreenGetsNoMessageUntilPutBack() {
        RemovableView gone = badge(new CopyOnWriteArrayList<>());
        RemovableView back = badge(new CopyOnWriteArrayList<>()); // replaces the first one's screen
        ViewGroup parent = (ViewGroup) back.getParent();
        // Taking the second badge off and putting it back must register it again; only it shows
        // the message, while the first, off screen, stays GONE.
        parent.removeView(back);
        parent.addView(back);
        server.setSuspension("限时活动", server.baseUrl() + "h5/activity?id=7");
        logIn(newPlayer());
        assertEquals(View.VISIBLE, view(back, "text_activity").getVisibility());
        assertEquals(View.GONE, view(gone, "text_activity").getVisibility());
    }

    @Test
    public void removableViewReportsPortraitForAnUnlockedPortraitScreen() {
        RemovableView badge = badge(new CopyOnWriteArrayList<>());
        // With no orientation locked and a portrait configuration, ScreenOrient gives portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, badge.ScreenOrient(activity));
    }
}
