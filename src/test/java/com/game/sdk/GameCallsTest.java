/*
 * Drives the SDK end to end under Robolectric against a shared SdkStubServer, checking what
 * reaches the game's recording callback, the preferences and the server. It covers app start, the
 * first-run agreement, role upload, pay, exit and logout, saved alt accounts, UserInfoManager
 * requests and game-box logins. The server is obtained once per class. Before each test the
 * app-start config fetch must have finished, and then a fresh activity and callback are taken.
 * Many tests log in first through logIn, so a token and username are stored before the call under
 * test. After each test, settle gives late replies time to land before the next test starts.
 */
package com.game.sdk;

import static com.game.sdk.SdkTestSupport.await;
import static com.game.sdk.SdkTestSupport.click;
import static com.game.sdk.SdkTestSupport.fragment;
import static com.game.sdk.SdkTestSupport.idle;
import static com.game.sdk.SdkTestSupport.openLink;
import static com.game.sdk.SdkTestSupport.unique;
import static com.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorix.com.elnorix.third.sdk.privacy.AnnounceDialog;
import com.elnorix.com.elnorix.third.sdk.privacy.PrivacyDialog;
import com.elnorix.third.sdk.ThirdSDK;
import com.game.sdk.api.bean.AddXhBean;
import com.game.sdk.api.bean.AppLoginBean;
import com.game.sdk.api.bean.AuthMemberBean;
import com.game.sdk.api.bean.SaveAccountBean;
import com.game.sdk.dialog.Constants;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.dialog.WebVerifyDialog;
import com.game.sdk.dialog.pay.PayDialog;
import com.game.sdk.login.UserInfoManager;
import com.game.sdk.stub.SdkStubServer;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.file.GameFileUtils;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 1, 2, 4, 5, 6, 23 and 25, each from the game's call (or the app start) to its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elnorix.third.sdk.QiSuApplication.class)
public class GameCallsTest {
    /**
     * Shared by every test and by the static helpers below, which ask it to issue tokens, add
     * accounts and ads, and read back what the SDK sent.
     */
    private static SdkStubServer server;
    private Activity activity;
    /**
     * Records each result as a "kind:success:data" string such as "init:true:"; tests compare the
     * list's text, check a prefix with has, or count a prefix.
     */
    private SdkTestSupport.RecordingCallback game;
    /**
     * The SDK's preference singleton, holding the channel params, token, login state and current
     * role that the assertions read.
     */
    private PreferenceManager prefs;

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
    }

    @Before
    public void startApp() {
        prefs = PreferenceManager.getInstance();
        // The app start fetched the app config and a random name.
        await("app config", () -> !prefs.getUser_RandName().isEmpty()
                && !prefs.getGame_agreementConfigPricy().isEmpty());
        activity = SdkTestSupport.activity();
        // A new callback per test keeps results from earlier tests out of this test's assertions.
        game = new SdkTestSupport.RecordingCallback();
    }

    /** Replies to what a test started (e.g. the pages after a login) arrive while it is up. */
    @After
    public void settle() {
        // settle is also called inside tests (the role with a missing key, the Alipay case) to
        // give a request that should not happen time to show before asserting that it did not.
        for (int i = 0; i < 30; i++) {
            idle(10);
        }
    }

    // ---- app start ----

    @Test
    public void appStartReadsItsChannelParamsSeedsTheRoleAndFetchesTheConfig() {
        // The default application's channel params are game id 1001 and app id 2001; role and
        // server ids are seeded as "1" until a role upload replaces them.
        assertEquals("1001", prefs.getGameId());
        assertEquals("2001", prefs.getGameAppid());
        assertEquals("1", prefs.getGameRoleID());
        assertEquals("1", prefs.getGameServerId());
        // The agreement link comes from the app-config reply, so it is built on the test server's
        // base URL.
        assertEquals(server.baseUrl() + "h5/agreement", prefs.getGame_agreementConfigPricy());
    }

    @Test
    @Config(application = com.quavedor.third.sdk.QiSuApplication.class)
    public void quavedorAppStartReadsItsOwnParams() {
        assertEquals("1002", prefs.getGameId());
        assertEquals("2002", prefs.getGameAppid());
    }

    @Test
    @Config(application = com.quavedor.third.sdk.QiSuApplication.class)
    public void quavedorInitReportsSuccess() {
        // The second channel has its own ThirdSDK singleton, but its init result reaches the same
        // callback in the same format.
        com.quavedor.third.sdk.ThirdSDK.getInstance().SDKInit(activity, game, null);
        assertEquals("[init:true:]", game.results.toString());
    }

    // ---- first run ----

    @Test
    public void firstRunShowsTheAgreementUntilItIsAgreed() {
        // Init reports success before the agreement is answered; the agreement is then the latest
        // dialog and must be showing.
        ThirdSDK.getInstance().SDKInit(activity, game, null);
        assertEquals("[init:true:]", game.results.toString());
        Dialog agreement = latestDialog(AnnounceDialog.class);

        // Refusing closes the agreement and asks again in a PrivacyDialog; choosing agree there
        // only reopens the agreement, so consent still needs the agreement's own agree button.
        click(agreement.getWindow().getDecorView(), "privacy_refuse");
        Dialog confirmAgain = latestDialog(PrivacyDialog.class);
        assertFalse(agreement.isShowing());
        click(confirmAgain.getWindow().getDecorView(), "privacy_agree");
        assertFalse(confirmAgain.isShowing());
        Dialog again = latestDialog(AnnounceDialog.class);

        click(again.getWindow().getDecorView(), "privacy_agree");
        assertFalse(again.isShowing());
        // Consent is kept as the "agreed" flag in the "sh_quick" preferences, and with it set a
        // second init shows no dialog.
        assertTrue(activity.getSharedPreferences("sh_quick", Context.MODE_PRIVATE).getBoolean("agreed", false));
        ThirdSDK.getInstance().SDKInit(activity, game, null);
        // The latest dialog is still the closed agreement, so no new one appeared, while init
        // reported success again: two results in all.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(2, game.count("init:true"));
    }

    // ---- role upload ----

    @Test
    public void roleUploadStoresTheRoleAndSendsItOnceLoggedIn() throws Exception {
        // A logged-in user is needed because the server files the role under the username sent
        // with it.
        String name = logIn();
        String roleId = "role" + unique();
        // vipLevel and createTime are sent as well, but the role the server stores below contains
        // neither key.
        ThirdSDK.getInstance().SDKUploadInfo(activity, game, role(roleId).toString());
        await("role on the server", () -> server.role(name) != null);
        // The stored role is the game's fields joined with the channel's game and app ids and the
        // logged-in username; comparing parsed JSON ignores key order.
        assertEquals(JsonParser.parseString(String.format("{\"roleId\":\"%s\",\"roleName\":\"Hero\",\"roleLevel\":\"12\","
                + "\"gameId\":\"1001\",\"appId\":\"2001\",\"serverId\":\"s3\",\"serverName\":\"Server 3\","
                + "\"username\":\"%s\"}", roleId, name)), server.role(name));
        // The upload also replaces the seeded role id "1" and server id "1" in preferences.
        assertEquals(roleId, prefs.getGameRoleID());
        assertEquals("s3", prefs.getGameServerId());
    }

    @Test
    public void roleJsonMissingAKeyIsSkipped() throws Exception {
        String name = logIn();
        JSONObject role = role("role" + unique());
        // Without roleName the upload is dropped: nothing reaches the server and the seeded role
        // id "1" stays.
        role.remove("roleName");
        ThirdSDK.getInstance().SDKUploadInfo(activity, game, role.toString());
        settle();
        assertNull(server.role(name));
        assertEquals("1", prefs.getGameRoleID());
    }

    // ---- pay ----

    @Test
    public void payLoadsTheSignedPageAndItsUnpaidAnswerReachesTheGame() throws Exception {
        String name = logIn();
        String orderNo = "order" + unique();
        // pay_money "1990" is in cents, so the page gets amount 19.90 (1990 / 100, two decimals).
        ThirdSDK.getInstance().SDKPay(activity, order("1990", orderNo), game);
        WebView page = payPage();
        // The pay dialog's WebView loads the pay page; the query carries the order number, role,
        // server, username and a sign.
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "h5/pay", url.buildUpon().clearQuery().build().toString());
        assertEquals("19.90", url.getQueryParameter("amount"));
        assertEquals("r7", url.getQueryParameter("roleId"));
        assertEquals("s2", url.getQueryParameter("serverId"));
        assertEquals(orderNo, url.getQueryParameter("orderId"));
        assertEquals(name, url.getQueryParameter("username"));
        // Only the sign's form is checked here: 32 uppercase hex digits.
        assertTrue(url.getQueryParameter("sign").matches("[0-9A-F]{32}"));

        String redirect = SdkTestSupport.redirectOf(url.toString());
        assertEquals("sdk://pay-state?orderId=" + orderNo + "&state=0&amount=19.90", redirect);
        // Opening that link in the page gives the game exactly one pay result, a failure, because
        // state 0 is unpaid.
        openLink(page, redirect);
        assertEquals(1, game.count("pay:"));
        assertTrue(game.has("pay:false:"));
    }

    @Test
    public void onlyAPaidStateReportsSuccessAndAlipayAnswersUnpaid() {
        installPackage("com.eg.android.AlipayGphone");
        ThirdSDK.getInstance().SDKPay(activity, order("600", "order" + unique()), game);
        WebView page = payPage();
        // The Alipay stand-in takes no page over (the pay page loads it itself) and its cashier
        // answers unpaid: nothing reaches the game.
        String cashier = server.baseUrl() + "h5/cashier";
        openLink(page, cashier);
        assertEquals(cashier, shadowOf(page).getLastLoadedUrl());
        openLink(page, "sdk://alipay/?parms=order");
        settle();
        assertFalse(game.has("pay:"));

        // Only state=1 becomes a success; the order id o1 in the link was never placed, yet the
        // game still gets pay:true.
        openLink(page, "sdk://pay-state?orderId=o1&state=1&amount=6.00");
        assertEquals("[pay:true:]", game.results.toString());
    }

    @Test
    public void weChatParamsOpenWeChatAndClosingUnpaidReportsAFailure() {
        installPackage("com.tencent.mm");
        ThirdSDK.getInstance().SDKPay(activity, order("600", "order" + unique()), game);
        WebView page = payPage();
        openLink(page, "sdk://wxpay/?parms=prepayid%3Dwx1");
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(activity).getNextStartedActivity().getDataString());
        // Closing the page before any paid state arrives ends the pay with a single failure.
        openLink(page, "sdk://close");
        assertEquals("[pay:false:]", game.results.toString());
    }

    @Test
    public void payWithoutExtraDataOpensThePayPage() {
        HashMap<String, Object> order = order("600", "order" + unique());
        // Without the 3rdext extra data the page still opens; 600 cents shows as 6.00.
        order.remove("3rdext");
        ThirdSDK.getInstance().SDKPay(activity, order, game);
        assertEquals("6.00", Uri.parse(shadowOf(payPage()).getLastLoadedUrl()).getQueryParameter("amount"));
    }

    @Test
    @Config(application = com.quavedor.third.sdk.QiSuApplication.class)
    public void quavedorPayWithoutExtraDataOpensThePayPage() {
        HashMap<String, Object> order = order("600", "order" + unique());
        order.remove("3rdext");
        // The same order without extra data also opens the pay page through the second channel's
        // SDK.
        com.quavedor.third.sdk.ThirdSDK.getInstance().SDKPay(activity, order, game);
        assertEquals("6.00", Uri.parse(shadowOf(payPage()).getLastLoadedUrl()).getQueryParameter("amount"));
    }

    // ---- exit, logout, lifecycle ----

    @Test
    public void exitClearsTheLoginAndLogoutAndLifecycleReachTheBase() throws Exception {
        // Exit clears the token, app sign and login flag but keeps the username, which the next
        // login dialog fills into et_account.
        String name = logIn();
        ThirdSDK sdk = ThirdSDK.getInstance();
        sdk.SDKExit(activity, game, "");
        assertEquals("", prefs.getAccessToken());
        assertEquals("", prefs.getGameAppSign());
        assertFalse(prefs.getGameLoginStatus());

        sdk.SDKLogin(activity, game, "");
        LoginDialog login = fragment(activity, "LoginDialog");
        assertTrue(login.getDialog().isShowing());
        assertEquals(name, SdkTestSupport.<TextView>view(login.getView(), "et_account").getText().toString());

        // The results are cleared, so the final assertion shows that none of the lifecycle calls
        // adds a result; only the logout does.
        game.results.clear();
        sdk.onCreate(activity);
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.onActivityResult(1, Activity.RESULT_OK, null);
        sdk.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        sdk.onDestroy(activity);
        sdk.SDKLogout();
        assertEquals("[logout:true:]", game.results.toString());
    }

    // ---- saved accounts ----

    @Test
    public void altLoginSavesTheEncodedAccountsAndAnotherGamesNewestAccountIsShared() throws Exception {
        // The saved-accounts file is on external storage, so the storage is marked mounted before
        // GameFileUtils is created and before the login writes the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameFileUtils files = GameFileUtils.newInstance(activity);
        String name = logIn();

        // The username must not appear in the raw file; _getJsonString reads the entries back in
        // decoded form.
        String raw = new String(Files.readAllBytes(new File(files.getFriendsDbPath(), "gamesdk_File.json").toPath()));
        assertFalse(raw.contains(name));
        SaveAccountBean mine = null;
        for (SaveAccountBean saved : files._getJsonString()) {
            if (name.equals(saved.getUsername())) {
                mine = saved;
            }
        }
        // The login's default alt, the username plus "_1", is saved with this package, the current
        // token and the auto flag.
        assertEquals(name + "_1", mine.getXh_name());
        assertEquals(activity.getPackageName(), mine.getPackage_name());
        assertEquals(prefs.getAccessToken(), mine.getToken());
        assertTrue(mine.isAutoXh());

        // Other SDK games write to the same file; the newest account of an installed one is shared.
        long now = System.currentTimeMillis();
        installPackage("com.other.older");
        installPackage("com.other.newer");
        // Two installed packages and one that is not installed: the newest entry of all (now)
        // belongs to the uninstalled one, so the shared account is newer_alt (now - 1000) rather
        // than older_alt (now - 2000).
        files.saveServerInfo(account("com.other.older", "older_alt", now - 2000));
        files.saveServerInfo(account("com.other.newer", "newer_alt", now - 1000));
        files.saveServerInfo(account("com.other.removed", "removed_alt", now));
        assertEquals("newer_alt", files._getShareJsonBean().getXh_name());
    }

    @Test
    public void anAltLoginUpdatesThisGamesSavedAccountInsteadOfAddingOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameFileUtils files = GameFileUtils.newInstance(activity);
        // An earlier entry for this package is replaced on login, so exactly one entry carries
        // this package name and it holds the new alt.
        files.saveServerInfo(account(activity.getPackageName(), "earlier_alt", System.currentTimeMillis()));
        String name = logIn();
        int mine = 0;
        for (SaveAccountBean saved : files._getJsonString()) {
            if (activity.getPackageName().equals(saved.getPackage_name())) {
                mine++;
                assertEquals(name + "_1", saved.getXh_name());
            }
        }
        assertEquals(1, mine);
    }

    // ---- UserInfoManager's other calls ----

    @Test
    public void userInfoCallsReachTheServerAndTheirRepliesAreHandled() throws Exception {
        // The calls are not awaited; each effect is checked below by waiting on the server.
        String name = logIn();
        UserInfoManager calls = UserInfoManager.getInstance();
        String spm = "spm" + unique();
        calls.spm(spm);
        AddXhBean alt = new AddXhBean();
        alt.setXh_name(name + "_2");
        calls.addXiaoHao(alt);
        AuthMemberBean member = new AuthMemberBean();
        member.setUsername(name);
        member.setReal_name("张三");
        member.setId_card("110101199001011234");
        calls.authMember(member);
        // addAd returns the new ad's id, and the expected fragment is that id closing its JSON
        // object, so a match finds this ad in the list.
        String ad = "\"id\":" + server.addAd("gift" + unique(), server.baseUrl() + "h5/activity") + "}";
        assertTrue(adList(name).contains(ad));
        // receiveAd must mark the ad received, after which the list no longer contains it.
        calls.receiveAd();

        await("spm", () -> server.spms().contains(spm));
        await("alt account", () -> server.alts(name).contains(name + "_2"));
        await("real name", () -> "1".equals(server.isAuthentication(name)));
        await("ad received", () -> !adList(name).contains(ad));

        // isChange is server state shared by all tests; the finally resets it to 0 for later ones.
        server.isChange = 1;
        try {
            calls.getGameIsChange();
            // A change flag of 1 is stored as IsChangeSpeedv in the "game_sdk" preferences.
            await("speed flag", () -> activity.getSharedPreferences("game_sdk", Context.MODE_PRIVATE)
                    .getBoolean("IsChangeSpeedv", false));
        } finally {
            server.isChange = 0;
        }
    }

    @Test
    public void requestsStillRunAfterStop() {
        // Even after stop a new request is sent and reaches the server.
        UserInfoManager.getInstance().stop();
        String spm = "spm" + unique();
        UserInfoManager.getInstance().spm(spm);
        await("spm", () -> server.spms().contains(spm));
    }

    @Test
    public void boxLoginWithAnAutoAltLogsTheAltInAndReportsTheLogin() throws Exception {
        String name = boxAccount();
        // The default alt name_3 is set directly on the server with a token issued for the user,
        // before the SDK is involved.
        setDefaultAlt(name, name + "_3");
        ThirdSDK.getInstance().SDKLogin(activity, game, "");
        // getGameBoxInfo takes the box app's username and token; with an auto alt it logs that alt
        // in, reports the user's login and stores the xh auto flag.
        UserInfoManager.getInstance().getGameBoxInfo(activity, boxLogin(name));
        await("login result", () -> game.has("login:"));
        assertEquals(String.format("[login:true:{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}]",
                server.lastSign(), server.lastLoginTime(), name), game.results.toString());
        assertEquals(name + "_3", server.lastAltUsername());
        assertTrue(prefs.getXhAuto());
    }

    @Test
    public void boxLoginWithoutAnAutoAltOpensTheAltCentre() {
        String name = boxAccount();
        // Without a default alt the login dialog opens the alt-account centre at XH_CENTER_URL
        // with the username in the query, and the username is stored.
        UserInfoManager.getInstance().getGameBoxInfo(activity, boxLogin(name));
        LoginDialog login = fragment(activity, "LoginDialog");
        WebView centre = view(login.getView(), "trumbet_webview");
        await("alt-account centre", () -> centre.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(centre).getLastLoadedUrl().startsWith(Constants.XH_CENTER_URL + "?"));
        assertTrue(shadowOf(centre).getLastLoadedUrl().contains("username=" + name));
        assertEquals(name, prefs.getUserName());
    }

    @Test
    public void boxLoginAskedForACaptchaOpensTheVerifyPage() {
        String name = logIn();
        String oldToken = prefs.getAccessToken();
        game.results.clear();
        // boxCaptcha is shared server state; the finally turns it off for later tests.
        server.boxCaptcha = true;
        try {
            UserInfoManager.getInstance().getGameBoxInfo(activity, boxLogin(name));
            WebVerifyDialog verify = fragment(activity, "WebVerifyDialog");
            WebView page = view(verify.getView(), "pay_webview");
            // The server asks for a captcha, so the box login goes through WebVerifyDialog;
            // following its page's redirect finishes the login with a new token.
            assertEquals(server.baseUrl() + "h5/captcha", shadowOf(page).getLastLoadedUrl());
            openLink(page, SdkTestSupport.redirectOf(shadowOf(page).getLastLoadedUrl()));
            await("login result", () -> game.has("login:"));
            assertEquals(String.format("[login:true:{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}]",
                    server.lastSign(), server.lastLoginTime(), name), game.results.toString());
            assertFalse(oldToken.equals(prefs.getAccessToken()));
        } finally {
            server.boxCaptcha = false;
        }
    }

    // ---- helpers ----

    /** A player with a default alt account, logged in through the login dialog. */
    private String logIn() {
        // Asserting success here lets callers rely on a stored token and username once logIn
        // returns.
        String name = SdkTestSupport.logIn(activity, game, SdkTestSupport.playerWithDefaultAlt());
        assertTrue(game.has("login:true"));
        return name;
    }

    private static void setDefaultAlt(String name, String alt) {
        // Calls the server with a token issued for the user, without going through the SDK, so the
        // default alt exists before the SDK logs in.
        SdkTestSupport.httpBody(server.baseUrl() + "xh/login?xh_username=" + alt + "&is_default=1", server.issueToken(name), null);
    }

    /** The ads the server offers the user now (asking marks them offered, as the SDK's ask does). */
    private static String adList(String name) {
        return SdkTestSupport.httpBody(server.baseUrl() + "game/gameAdvertList?user_id=" + name, null, null);
    }

    private static String boxAccount() {
        // Unique per call with the shared test password and no phone (null), so tests do not share
        // accounts.
        String name = "boxer" + unique();
        server.addAccount(name, SdkTestSupport.PASSWORD, null);
        return name;
    }

    /** What a game box app hands over: its user and a token the server issued for it. */
    private static AppLoginBean boxLogin(String name) {
        AppLoginBean bean = new AppLoginBean();
        bean.setUsername(name);
        bean.setToken(server.issueBoxToken(name));
        return bean;
    }

    private static JSONObject role(String roleId) throws JSONException {
        // Holds every key the upload needs; a test removes one to see the upload skipped.
        return new JSONObject().put("roleId", roleId).put("roleName", "Hero").put("roleLevel", "12")
                .put("serverId", "s3").put("serverName", "Server 3").put("vipLevel", "2")
                .put("createTime", "1700000000");
    }

    /** A game's order; the SDK reads these keys (pay_money in cents). */
    private static HashMap<String, Object> order(String cents, String orderNo) {
        HashMap<String, Object> order = new HashMap<>();
        order.put("role_id", "r7");
        order.put("server_id", "s2");
        order.put("pay_money", cents);
        order.put("product_name", "Gems");
        order.put("order_num", orderNo);
        order.put("order_desc", "60 gems");
        order.put("3rdext", "{\"product_id\":\"gems60\"}");
        return order;
    }

    private WebView payPage() {
        // The PayDialog fragment added by the pay call and its WebView, which the pay tests drive
        // with openLink.
        PayDialog pay = fragment(activity, "PayDialog");
        return view(pay.getView(), "pay_webview");
    }

    private static SaveAccountBean account(String packageName, String alt, long updated) {
        SaveAccountBean bean = new SaveAccountBean();
        // Only package name, alt name and update time vary between the entries the tests save.
        bean.setUsername("someone");
        bean.setXh_name(alt);
        bean.setPackage_name(packageName);
        bean.setUpdateDate(updated);
        return bean;
    }

    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers a bare package with the shadow package manager so the SDK finds that app
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static Dialog latestDialog(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exact class must match, not a subclass, and the dialog must be showing, so a stale
        // or different dialog fails the test.
        assertEquals(type, dialog.getClass());
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
