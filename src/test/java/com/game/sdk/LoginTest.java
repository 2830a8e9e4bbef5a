/*
 * Drives LoginDialog under Robolectric against the shared SdkStubServer. Each test opens the
 * dialog through ThirdSDK.SDKLogin, types and clicks views by their id names, and checks toasts,
 * the alt-account centre WebView, the server's records and the game's recording callback. Setup
 * first waits for the app-start config, since the random name and agreement link come from it. A
 * successful login without a default alt ends in the alt-account centre. With a default alt it
 * ends in a login result carrying the server's sign, login time and username. The captcha,
 * forgotten-password and customer-service paths are followed through their panes and pages.
 */
package com.game.sdk;

import static com.game.sdk.SdkTestSupport.await;
import static com.game.sdk.SdkTestSupport.click;
import static com.game.sdk.SdkTestSupport.latestToast;
import static com.game.sdk.SdkTestSupport.openLink;
import static com.game.sdk.SdkTestSupport.type;
import static com.game.sdk.SdkTestSupport.unique;
import static com.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorix.third.sdk.ThirdSDK;
import com.game.sdk.dialog.GameBoxBottomDialog;
import com.game.sdk.dialog.LoginDialog;
import com.game.sdk.stub.SdkStubServer;
import com.game.sdk.utils.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login flows, each from ThirdSDK.SDKLogin through LoginDialog to the game's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elnorix.third.sdk.QiSuApplication.class)
public class LoginTest {
    private static SdkStubServer server;
    private Activity activity;
    private SdkTestSupport.RecordingCallback game;
    /**
     * The dialog opened in setup and its root view, in which every click, type and view call looks
     * a view up by id name.
     */
    private LoginDialog dialog;
    private View root;

    @BeforeClass
    public static void startServer() {
        server = SdkTestSupport.server();
    }

    @Before
    public void openLogin() {
        // The app start fetched the app config and a random name.
        await("app config", () -> !PreferenceManager.getInstance().getUser_RandName().isEmpty()
                && !PreferenceManager.getInstance().getGame_agreementConfigPricy().isEmpty());
        activity = SdkTestSupport.activity();
        game = new SdkTestSupport.RecordingCallback();
        // Each test starts from a freshly opened login dialog and a new callback.
        ThirdSDK.getInstance().SDKLogin(activity, game, "");
        dialog = SdkTestSupport.fragment(activity, "LoginDialog");
        root = dialog.getView();
    }

    private void loginToAltCentre(String name) {
        // Switches to the account pane, fills the name and shared password, ticks the agreement
        // and logs in; where this ends depends on whether the account has a default alt.
        click(root, "rel_account");
        type(root, "et_account", name);
        type(root, "et_pass", SdkTestSupport.PASSWORD);
        click(root, "aoyou_sdk_agree_or_oppose_rules_account");
        click(root, "rel_account_login");
    }

    private WebView altCentre() {
        WebView centre = view(root, "trumbet_webview");
        // Waits until the centre WebView turns visible, which is how the tests see a login without
        // a default alt finish.
        await("alt-account centre", () -> centre.getVisibility() == View.VISIBLE);
        return centre;
    }

    /** The loading dialog on screen, if any. */
    private Dialog loadingCard() {
        // The loading card is found by its account_content view, which shows the username; dialogs
        // that were shown but are no longer showing are skipped.
        int accountId = activity.getResources().getIdentifier("account_content", "id", activity.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(accountId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private String expectedLogin() {
        // Built from the server's last login, so it is only meaningful after the login result has
        // arrived.
        return String.format("login:true:{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}",
                server.lastSign(), server.lastLoginTime(), server.lastUsername());
    }

    @Test
    public void phoneLoginSendsCodeCountsDownAndLogsIn() {
        String mobile = SdkTestSupport.mobile();
        type(root, "et_phone", mobile);
        click(root, "phone_code");
        assertEquals("验证码已发送", latestToast());
        await("sms code", () -> server.smsCode(mobile) != null);
        // After idle(1000) the code button shows a countdown matching 5\ds, for example 59s, and
        // cannot be clicked again.
        SdkTestSupport.idle(1000);
        TextView codeButton = view(root, "phone_code");
        assertTrue(codeButton.getText().toString().matches("5\\ds"));
        assertFalse(codeButton.isClickable());

        click(root, "aoyou_sdk_agree_or_oppose_rules_phone");
        type(root, "et_phone_code", server.smsCode(mobile));
        click(root, "rel_login");
        // A new mobile has no alt account yet: the alt-account centre opens for it.
        assertTrue(shadowOf(altCentre()).getLastLoadedUrl().contains("username=" + mobile));
    }

    @Test
    public void phoneLoginRefusesAWrongCode() {
        String mobile = SdkTestSupport.mobile();
        type(root, "et_phone", mobile);
        click(root, "phone_code");
        await("sms code", () -> server.smsCode(mobile) != null);
        click(root, "aoyou_sdk_agree_or_oppose_rules_phone");
        // Picks a code that is sure to differ from the one that was sent.
        type(root, "et_phone_code", "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
        click(root, "rel_login");
        await("refusal", () -> "验证码错误".equals(latestToast()));
        // A wrong code leaves the alt centre hidden.
        assertEquals(View.GONE, view(root, "trumbet_webview").getVisibility());
    }

    @Test
    public void accountLoginRefusesUntilAgreedAndFilled() {
        click(root, "rel_account");
        type(root, "et_account", "someone");
        type(root, "et_pass", "secret1");
        click(root, "rel_account_login");
        // The agreement check comes before the empty-field check; after agreeing, a password of
        // one space is still refused as empty.
        assertEquals("请阅读并同意用户协议", latestToast());

        click(root, "aoyou_sdk_agree_or_oppose_rules_account");
        type(root, "et_pass", " ");
        click(root, "rel_account_login");
        assertEquals("为空数据", latestToast());
    }

    @Test
    public void accountWithDefaultAltLogsInThroughTheLoadingCardOnce() {
        String name = SdkTestSupport.playerWithDefaultAlt();
        loginToAltCentre(name);
        // With a default alt the loading card shows the username while the login runs.
        await("loading card", () -> loadingCard() != null);
        Dialog card = loadingCard();
        int accountId = activity.getResources().getIdentifier("account_content", "id", activity.getPackageName());
        assertEquals(name, ((TextView) card.findViewById(accountId)).getText().toString());

        await("login result", () -> game.has("login:"));
        assertEquals(expectedLogin(), game.results.get(0));
        assertEquals(name, server.lastUsername());
        await("loading card closed", () -> !card.isShowing());
        // After idle(5000) no second login result has come and the dialog is no longer registered
        // with EventBus.
        SdkTestSupport.idle(5000);
        assertEquals(1, game.count("login:"));
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndNoSuccess() {
        String name = "player" + unique();
        // The password right01 differs from PASSWORD, which loginToAltCentre types.
        server.addAccount(name, "right01", null);
        loginToAltCentre(name);
        await("refusal", () -> "账号或密码错误".equals(latestToast()));
        SdkTestSupport.idle(3000);
        assertFalse(game.has("login:true"));
    }

    @Test
    public void quickRegisterFillsARandomNameAndChecksItsLength() {
        click(root, "rel_quick_login");
        TextView name = view(root, "quick_account_name");
        // The quick pane is pre-filled with the random name fetched at app start; a three-letter
        // name fails the 6-16 length rule.
        assertEquals(PreferenceManager.getInstance().getUser_RandName(), name.getText().toString());
        type(root, "et_quick_pass", "secret1");
        click(root, "aoyou_sdk_agree_or_oppose_rules");

        String randomName = name.getText().toString();
        type(root, "quick_account_name", "abc");
        click(root, "rel_quick_reigst");
        assertEquals("用户名必须是6-16并且不包含符号", latestToast());

        type(root, "quick_account_name", randomName);
        click(root, "rel_quick_reigst");
        assertTrue(shadowOf(altCentre()).getLastLoadedUrl().contains("username=" + randomName));
        // Registration stores the typed password on the server.
        assertEquals("secret1", server.password(randomName));
    }

    @Test
    public void forgotPasswordSetsANewOneThroughTheBoundPhone() {
        String name = "player" + unique();
        String mobile = SdkTestSupport.mobile();
        // The account is bound to the mobile, so the reset code is sent to that number.
        server.addAccount(name, "old0001", mobile);
        click(root, "rel_account");
        click(root, "forgot_code");
        assertEquals(View.VISIBLE, view(root, "rel_forgot").getVisibility());
        click(root, "ll_forgot");
        type(root, "account_retrive_phone", name);
        click(root, "rel_retrive");
        await("reset pane", () -> view(root, "retrive_ps").getVisibility() == View.VISIBLE);

        click(root, "retrive_phone_code");
        await("sms code", () -> server.smsCode(mobile) != null);
        type(root, "et_ps_code", server.smsCode(mobile));
        type(root, "et_password", "new0001");
        click(root, "rel_receive_sure");
        await("back on the account pane", () -> view(root, "rel_account_bg").getVisibility() == View.VISIBLE);
        assertEquals("密码修改成功", latestToast());
        // After the reset the new password is put into the password field and set on the server.
        assertEquals("new0001", SdkTestSupport.<TextView>view(root, "et_pass").getText().toString());
        assertEquals("new0001", server.password(name));
    }

    @Test
    public void altCentreEnterGameLogsTheAltInAndReportsTheLogin() {
        String name = "player" + unique();
        server.addAccount(name, SdkTestSupport.PASSWORD, null);
        loginToAltCentre(name);
        // The centre's enter-game link names the alt and the auto flag; the SDK logs that alt in,
        // and the server records it as the default.
        openLink(altCentre(), "sdk://enter-game?altUsername=" + name + "_7&auto=1");
        // The toast card shows the account while the alt account logs in.
        TextView account = SdkTestSupport.view(ShadowToast.getLatestToast().getView(), "account_content");
        assertEquals(name, account.getText().toString());

        await("login result", () -> game.has("login:"));
        assertEquals(expectedLogin(), game.results.get(0));
        assertEquals(name + "_7", server.defaultAlt(name));
    }

    @Test
    public void altCentreLoginLinkGoesBackToThePhoneLogin() {
        String name = "player" + unique();
        server.addAccount(name, SdkTestSupport.PASSWORD, null);
        loginToAltCentre(name);
        WebView centre = altCentre();
        openLink(centre, "sdk://login");
        assertEquals(View.GONE, centre.getVisibility());
        assertEquals(View.VISIBLE, view(root, "rel_phone_bg").getVisibility());
        // Going back to the phone login from the centre also clears the token.
        assertEquals("", PreferenceManager.getInstance().getAccessToken());
    }

    @Test
    public void captchaAfterThreeWrongPasswordsLetsTheRetryThrough() {
        String name = "player" + unique();
        server.addAccount(name, SdkTestSupport.PASSWORD, null);
        click(root, "rel_account");
        type(root, "et_account", name);
        click(root, "aoyou_sdk_agree_or_oppose_rules_account");
        for (int i = 0; i < SdkStubServer.CAPTCHA_AFTER_FAILURES; i++) {
            // Toasts are reset before each wrong password so each wait sees a new refusal; after
            // CAPTCHA_AFTER_FAILURES refusals the right password brings up the verify page instead
            // of logging in.
            ShadowToast.reset();
            type(root, "et_pass", "wrong" + i);
            click(root, "rel_account_login");
            await("refusal", () -> "账号或密码错误".equals(latestToast()));
        }
        type(root, "et_pass", SdkTestSupport.PASSWORD);
        click(root, "rel_account_login");
        WebView verify = view(root, "verify_webview");
        await("captcha page", () -> verify.getVisibility() == View.VISIBLE);

        // Following the captcha page's redirect hides that page and carries the login on to the
        // alt centre.
        openLink(verify, SdkTestSupport.redirectOf(shadowOf(verify).getLastLoadedUrl()));
        assertEquals(View.GONE, verify.getVisibility());
        altCentre();
        assertEquals(name, PreferenceManager.getInstance().getUserName());
    }

    @Test
    public void agreementLinkOpensTheAgreementFromTheAppConfig() {
        click(root, "tv_yhxy_phone");
        // The agreement link starts a VIEW intent with the URL from the app config.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + "h5/agreement", intent.getDataString());
    }

    @Test
    public void customerServiceOpensTheServiceSheet() {
        click(root, "rel_account");
        click(root, "forgot_code");
        // The customer-service entry in the forgot pane opens a bottom sheet that loads h5/kefu.
        click(root, "ll_forgot_account");
        GameBoxBottomDialog sheet = SdkTestSupport.fragment(activity, "GameBoxBottomDialog");
        WebView page = view(sheet.getView(), "trumbet_webview");
        assertEquals(server.baseUrl() + "h5/kefu", shadowOf(page).getLastLoadedUrl());
    }
}
