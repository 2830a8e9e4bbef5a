/*
 * Shows the SDK's login dialog, where a player signs in by phone code, by account and password, or
 * by registering a quick account, and can recover a password through a bound phone. Every panel
 * lives in one inflated layout; the tab clicks, event handlers and web-page links only switch
 * which panels are visible and record the active mode in Constants.LOGINTYPE. Login, register and
 * SMS requests go to the UserInfoManager singleton with this dialog set as its callback, and the
 * dialog answers through mobileFail, mobilesucesss and the EventBus subscribers. Two WebViews
 * carry the flows that need a page: the sub-account center, entered after a phone login without a
 * default sub-account or when built with position 1, and a captcha page that replays the blocked
 * request once it passes. A single 60-second TimeCount drives the countdown on whichever send-code
 * button last started it.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.api.bean.GameUserBean;
import com.game.sdk.api.bean.LoginAccountBean;
import com.game.sdk.api.bean.LoginMobileBean;
import com.game.sdk.api.bean.LoginXhBean;
import com.game.sdk.api.bean.UpdatePasswordBean;
import com.game.sdk.api.event.BindPhoneEvent;
import com.game.sdk.api.event.GameVerifyEvent;
import com.game.sdk.api.event.RandomNameEvent;
import com.game.sdk.api.event.UpdatePasswordEvent;
import com.game.sdk.login.LoginBean;
import com.game.sdk.login.UserInfoManager;
import com.game.sdk.utils.DataUtil;
import com.game.sdk.utils.DevicesUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.PageJumpUtil;
import com.game.sdk.utils.PhoneUtils;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.ToastCommom;
import com.game.sdk.utils.ToastUpdateCommom;
import com.game.sdk.utils.UiUtil;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A DialogFragment that owns all login panels and implements both the UserInfoManager callback and
 * the click listener, so each request it sends comes back to this same instance.
 */
public class LoginDialog extends DialogFragment implements UserInfoManager.ActionCallBlack, View.OnClickListener {

    /**
     * View references, each filled in onCreateView by resolving its layout id from a name at
     * runtime; none is usable before onCreateView has run.
     */
    ImageView imageRetrieveClose;
    TextView forgotRetrieveTitle;
    RelativeLayout relRetrieveTitle;
    TextView quickLogin;
    RelativeLayout relQuickLogin;
    TextView tvYhxy;
    LinearLayout llDialogTitle;
    ImageView aoyouSdkAgreeOrOpposeRules;
    TextView quickAccount;
    EditText quickAccountName;
    RelativeLayout relQuickAccount;
    View retrievePassLine;
    RelativeLayout relReceiveSure;
    RelativeLayout relReceiveBg;
    RelativeLayout relRetrive;
    RelativeLayout relRetrieve;
    RelativeLayout dialogeRtrive;
    TextView quickTitle;
    RelativeLayout relQuickReigst;
    TextView quickReigst;
    RelativeLayout phoneLine, relPhoneLogin;
    RelativeLayout accountLine, relAccount;
    RelativeLayout quickLine;
    TextView phoneLogin;
    TextView accountLogin;
    TextView phoneCode;
    EditText etPhone;
    RelativeLayout relCode;
    EditText etPhoneCode;
    EditText accountRetrivePhone;
    TextView login;
    RelativeLayout relForgot;
    RelativeLayout relForgotTitle;
    RelativeLayout forgotIne;
    EditText etAccount;
    EditText etPass;
    TextView forgotCode;
    RelativeLayout relAccountPass;
    TextView accountlogin;
    RelativeLayout relLogin;
    TextView quickPass;
    EditText etQuickPass;
    RelativeLayout relPass;
    TextView forgotSelectTitle;
    View retrieveLine;
    RelativeLayout relRetrievePass;
    RelativeLayout relPhoneBg;
    RelativeLayout relAccountBg;
    RelativeLayout relQuickBg;
    RelativeLayout relIne;
    RelativeLayout dialogForgot;
    View forgotLine;
    RelativeLayout relRetrievePassTitle;
    ImageView imagePassClose;
    ImageView imageForgotClose;
    TextView textForgotPs;
    TextView textForgotAccount;
    TextView textForgotAccountPs;
    RelativeLayout llForgotPs;
    RelativeLayout llForgot;
    RelativeLayout llForgotAccount;
    EditText etPsCode;
    TextView register_error;
    TextView et_password;
    /**
     * One countdown shared by the phone-login and password-recovery code buttons; isPhoneCode
     * picks which of the two button labels it updates.
     */
    private TimeCount mTimeCount;
    /**
     * False when the running countdown belongs to the phone-login code button, true when it
     * belongs to the password-recovery button; set just before each mTimeCount.start().
     */
    private boolean isPhoneCode = false;

    /**
     * Phone number for password recovery, taken from a BindPhoneEvent; the recovery SMS and the
     * password update both read it, and the SMS path passes it through Long.parseLong.
     */
    private String forgotPhoneNumber;
    /**
     * Static, so the value from the latest newInstance call applies to every instance; 1 makes
     * initView open the sub-account web page at once.
     */
    private static int position = 0;
    private TextView tvYhxyPhone;
    private TextView tvYhxyAccount;
    private ImageView aoyouSdkAgreeOrOpposeRulesAccount;
    private ImageView aoyouSdkAgreeOrOpposeRulesPhone;
    TextView accountTitle;
    RelativeLayout relAccountLogin;
    TextView retrive_phone_code;
    RelativeLayout retrivePs;
    TextView phoneTitle;
    TextView phoneError;
    WebView mWebView;
    WebView veriifyWebview;
    /**
     * 0 when more than one login tab is shown, so the underline under the active tab is drawn; 1,
     * 2 or 3 when only phone, account or quick login is enabled, and then every underline stays
     * hidden.
     */
    private int isShowLoginType = 0;
    /**
     * Cleared by setDismiss just before the dialog closes.
     */
    private boolean isLoadingDialog = false;
    /**
     * Holds the query string for the sub-account page; initXiaoHao empties it before each rebuild,
     * so repeated calls don't pile up parameters.
     */
    StringBuffer urlBuffer = new StringBuffer();

    /**
     * Stores the flag in the static position field rather than in the arguments Bundle, which
     * stays empty, so the flag isn't kept in the fragment's saved state.
     */
    public static LoginDialog newInstance(int isPremission) {
        position = isPremission;
        Bundle args = new Bundle();
        LoginDialog fragment = new LoginDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each layout and id is looked up by name in the host activity's package, so every name
        // below has to match a resource in that package's layout.
        final int fragment_login = getResources().getIdentifier("fragment_login", "layout", getActivity().getPackageName());
        View view = inflater.inflate(fragment_login, container, false);
        final int phone_line = getResources().getIdentifier("phone_line", "id", getActivity().getPackageName());
        phoneLine = view.findViewById(phone_line);
        final int rel_phone_login = getResources().getIdentifier("rel_phone_login", "id", getActivity().getPackageName());
        relPhoneLogin = view.findViewById(rel_phone_login);
        final int account_line = getResources().getIdentifier("account_line", "id", getActivity().getPackageName());
        accountLine = view.findViewById(account_line);
        final int rel_account = getResources().getIdentifier("rel_account", "id", getActivity().getPackageName());
        relAccount = view.findViewById(rel_account);
        final int quick_line = getResources().getIdentifier("quick_line", "id", getActivity().getPackageName());
        quickLine = view.findViewById(quick_line);
        final int phone_login = getResources().getIdentifier("phone_login", "id", getActivity().getPackageName());
        phoneLogin = view.findViewById(phone_login);
        final int account_login = getResources().getIdentifier("account_login", "id", getActivity().getPackageName());
        final int tv_yhxy_phone = getResources().getIdentifier("tv_yhxy_phone", "id", getActivity().getPackageName());
        final int aoyou_sdk_agree_or_oppose_rules_phone = getResources().getIdentifier("aoyou_sdk_agree_or_oppose_rules_phone", "id", getActivity().getPackageName());
        accountLogin = view.findViewById(account_login);
        tvYhxyPhone = view.findViewById(tv_yhxy_phone);
        aoyouSdkAgreeOrOpposeRulesPhone = view.findViewById(aoyou_sdk_agree_or_oppose_rules_phone);
        final int quick_login = getResources().getIdentifier("quick_login", "id", getActivity().getPackageName());
        quickLogin = view.findViewById(quick_login);
        final int rel_quick_login = getResources().getIdentifier("rel_quick_login", "id", getActivity().getPackageName());
        relQuickLogin = view.findViewById(rel_quick_login);
        final int rel_ine = getResources().getIdentifier("rel_ine", "id", getActivity().getPackageName());
        relIne = view.findViewById(rel_ine);
        final int ll_dialog_title = getResources().getIdentifier("ll_dialog_title", "id", getActivity().getPackageName());
        llDialogTitle = view.findViewById(ll_dialog_title);
        final int et_phone_code = getResources().getIdentifier("et_phone_code", "id", getActivity().getPackageName());
        etPhoneCode = view.findViewById(et_phone_code);
        final int phone_code = getResources().getIdentifier("phone_code", "id", getActivity().getPackageName());
        phoneCode = view.findViewById(phone_code);
        final int rel_code = getResources().getIdentifier("rel_code", "id", getActivity().getPackageName());
        relCode = view.findViewById(rel_code);
        final int loginId = getResources().getIdentifier("login", "id", getActivity().getPackageName());
        login = view.findViewById(loginId);
        final int rel_login = getResources().getIdentifier("rel_login", "id", getActivity().getPackageName());
        relLogin = view.findViewById(rel_login);
        final int et_phone = getResources().getIdentifier("et_phone", "id", getActivity().getPackageName());
        etPhone = view.findViewById(et_phone);
        final int phone_title = getResources().getIdentifier("phone_title", "id", getActivity().getPackageName());
        phoneTitle = view.findViewById(phone_title);
        final int rel_phone_bg = getResources().getIdentifier("rel_phone_bg", "id", getActivity().getPackageName());
        relPhoneBg = view.findViewById(rel_phone_bg);
        final int tv_yhxy_account = getResources().getIdentifier("tv_yhxy_account", "id", getActivity().getPackageName());
        final int aoyou_sdk_agree_or_oppose_rules_account = getResources().getIdentifier("aoyou_sdk_agree_or_oppose_rules_account", "id", getActivity().getPackageName());
        tvYhxyAccount = view.findViewById(tv_yhxy_account);
        aoyouSdkAgreeOrOpposeRulesAccount = view.findViewById(aoyou_sdk_agree_or_oppose_rules_account);
        final int forgot_ine = getResources().getIdentifier("forgot_ine", "id", getActivity().getPackageName());
        final int et_pass = getResources().getIdentifier("et_pass", "id", getActivity().getPackageName());
        final int forgot_code = getResources().getIdentifier("forgot_code", "id", getActivity().getPackageName());
        final int rel_account_pass = getResources().getIdentifier("rel_account_pass", "id", getActivity().getPackageName());
        final int accountloginId = getResources().getIdentifier("accountlogin", "id", getActivity().getPackageName());
        forgotIne = view.findViewById(forgot_ine);
        etPass = view.findViewById(et_pass);
        forgotCode = view.findViewById(forgot_code);
        relAccountPass = view.findViewById(rel_account_pass);
        accountlogin = view.findViewById(accountloginId);
        final int rel_account_login = getResources().getIdentifier("rel_account_login", "id", getActivity().getPackageName());
        final int quick_pass = getResources().getIdentifier("quick_pass", "id", getActivity().getPackageName());
        final int rel_account_bg = getResources().getIdentifier("rel_account_bg", "id", getActivity().getPackageName());
        final int account_title = getResources().getIdentifier("account_title", "id", getActivity().getPackageName());
        relAccountLogin = view.findViewById(rel_account_login);
        quickPass = view.findViewById(quick_pass);
        relAccountBg = view.findViewById(rel_account_bg);
        accountTitle = view.findViewById(account_title);
        final int et_account = getResources().getIdentifier("et_account", "id", getActivity().getPackageName());
        final int et_quick_pass = getResources().getIdentifier("et_quick_pass", "id", getActivity().getPackageName());
        final int rel_pass = getResources().getIdentifier("rel_pass", "id", getActivity().getPackageName());
        final int quick_reigst = getResources().getIdentifier("quick_reigst", "id", getActivity().getPackageName());
        final int rel_quick_reigst = getResources().getIdentifier("rel_quick_reigst", "id", getActivity().getPackageName());
        etAccount = view.findViewById(et_account);
        etQuickPass = view.findViewById(et_quick_pass);
        relPass = view.findViewById(rel_pass);
        quickReigst = view.findViewById(quick_reigst);
        relQuickReigst = view.findViewById(rel_quick_reigst);
        final int tv_yhxy = getResources().getIdentifier("tv_yhxy", "id", getActivity().getPackageName());
        final int aoyou_sdk_agree_or_oppose_rules = getResources().getIdentifier("aoyou_sdk_agree_or_oppose_rules", "id", getActivity().getPackageName());
        final int quick_account = getResources().getIdentifier("quick_account", "id", getActivity().getPackageName());
        final int quick_account_name = getResources().getIdentifier("quick_account_name", "id", getActivity().getPackageName());
        final int rel_quick_account = getResources().getIdentifier("rel_quick_account", "id", getActivity().getPackageName());
        final int quick_title = getResources().getIdentifier("quick_title", "id", getActivity().getPackageName());
        tvYhxy = view.findViewById(tv_yhxy);
        aoyouSdkAgreeOrOpposeRules = view.findViewById(aoyou_sdk_agree_or_oppose_rules);
        quickAccount = view.findViewById(quick_account);
        quickAccountName = view.findViewById(quick_account_name);
        relQuickAccount = view.findViewById(rel_quick_account);
        quickTitle = view.findViewById(quick_title);
        final int rel_quick_bg = getResources().getIdentifier("rel_quick_bg", "id", getActivity().getPackageName());
        final int image_forgot_close = getResources().getIdentifier("image_forgot_close", "id", getActivity().getPackageName());
        final int forgot_select_title = getResources().getIdentifier("forgot_select_title", "id", getActivity().getPackageName());
        final int rel_forgot_title = getResources().getIdentifier("rel_forgot_title", "id", getActivity().getPackageName());
        final int forgot_line = getResources().getIdentifier("forgot_line", "id", getActivity().getPackageName());
        relQuickBg = view.findViewById(rel_quick_bg);
        imageForgotClose = view.findViewById(image_forgot_close);
        forgotSelectTitle = view.findViewById(forgot_select_title);
        relForgotTitle = view.findViewById(rel_forgot_title);
        forgotLine = view.findViewById(forgot_line);
        final int text_forgot_ps = getResources().getIdentifier("text_forgot_ps", "id", getActivity().getPackageName());
        final int ll_forgot = getResources().getIdentifier("ll_forgot", "id", getActivity().getPackageName());
        final int text_forgot_account = getResources().getIdentifier("text_forgot_account", "id", getActivity().getPackageName());
        final int ll_forgot_account = getResources().getIdentifier("ll_forgot_account", "id", getActivity().getPackageName());
        final int text_forgot_account_ps = getResources().getIdentifier("text_forgot_account_ps", "id", getActivity().getPackageName());
        textForgotPs = view.findViewById(text_forgot_ps);
        llForgot = view.findViewById(ll_forgot);
        textForgotAccount = view.findViewById(text_forgot_account);
        llForgotAccount = view.findViewById(ll_forgot_account);
        textForgotAccountPs = view.findViewById(text_forgot_account_ps);
        final int rel_forgot = getResources().getIdentifier("rel_forgot", "id", getActivity().getPackageName());
        final int ll_forgot_ps = getResources().getIdentifier("ll_forgot_ps", "id", getActivity().getPackageName());
        final int image_retrieve_close = getResources().getIdentifier("image_retrieve_close", "id", getActivity().getPackageName());
        final int forgot_retrieve_title = getResources().getIdentifier("forgot_retrieve_title", "id", getActivity().getPackageName());
        final int rel_retrieve_title = getResources().getIdentifier("rel_retrieve_title", "id", getActivity().getPackageName());
        relForgot = view.findViewById(rel_forgot);
        llForgotPs = view.findViewById(ll_forgot_ps);
        imageRetrieveClose = view.findViewById(image_retrieve_close);
        forgotRetrieveTitle = view.findViewById(forgot_retrieve_title);
        relRetrieveTitle = view.findViewById(rel_retrieve_title);
        final int retrieve_line = getResources().getIdentifier("retrieve_line", "id", getActivity().getPackageName());
        final int account_retrive_phone = getResources().getIdentifier("account_retrive_phone", "id", getActivity().getPackageName());
        final int rel_retrieve = getResources().getIdentifier("rel_retrieve", "id", getActivity().getPackageName());
        final int image_pass_close = getResources().getIdentifier("image_pass_close", "id", getActivity().getPackageName());
        final int rel_retrieve_pass_title = getResources().getIdentifier("rel_retrieve_pass_title", "id", getActivity().getPackageName());
        retrieveLine = view.findViewById(retrieve_line);
        accountRetrivePhone = view.findViewById(account_retrive_phone);
        relRetrieve = view.findViewById(rel_retrieve);
        imagePassClose = view.findViewById(image_pass_close);
        relRetrievePassTitle = view.findViewById(rel_retrieve_pass_title);
        final int retrieve_pass_line = getResources().getIdentifier("retrieve_pass_line", "id", getActivity().getPackageName());
        final int et_ps_code = getResources().getIdentifier("et_ps_code", "id", getActivity().getPackageName());
        final int rel_receive_bg = getResources().getIdentifier("rel_receive_bg", "id", getActivity().getPackageName());
        final int rel_receive_sure = getResources().getIdentifier("rel_receive_sure", "id", getActivity().getPackageName());
        final int rel_retrieve_pass = getResources().getIdentifier("rel_retrieve_pass", "id", getActivity().getPackageName());
        final int retrive_ps = getResources().getIdentifier("retrive_ps", "id", getActivity().getPackageName());
        retrievePassLine = view.findViewById(retrieve_pass_line);
        etPsCode = view.findViewById(et_ps_code);
        relReceiveBg = view.findViewById(rel_receive_bg);
        relReceiveSure = view.findViewById(rel_receive_sure);
        relRetrievePass = view.findViewById(rel_retrieve_pass);
        retrivePs = view.findViewById(retrive_ps);
        final int phone_error = getResources().getIdentifier("phone_error", "id", getActivity().getPackageName());
        phoneError = view.findViewById(phone_error);
        final int registerErrorId = getResources().getIdentifier("register_error", "id", getActivity().getPackageName());
        final int etPasswordId = getResources().getIdentifier("et_password", "id", getActivity().getPackageName());
        final int retrivePhoneCodeId = getResources().getIdentifier("retrive_phone_code", "id", getActivity().getPackageName());
        register_error = view.findViewById(registerErrorId);
        et_password = view.findViewById(etPasswordId);
        retrive_phone_code = view.findViewById(retrivePhoneCodeId);
        final int trumbet_webview = getResources().getIdentifier("trumbet_webview", "id", getActivity().getPackageName());
        final int verify_webview = getResources().getIdentifier("verify_webview", "id", getActivity().getPackageName());
        final int rel_retrive = getResources().getIdentifier("rel_retrive", "id", getActivity().getPackageName());
        final int dialog_retrive = getResources().getIdentifier("dialog_retrive", "id", getActivity().getPackageName());
        mWebView = view.findViewById(trumbet_webview);
        veriifyWebview = view.findViewById(verify_webview);
        relRetrive = view.findViewById(rel_retrive);
        dialogeRtrive = view.findViewById(dialog_retrive);
        // A single listener, onClick, serves every clickable view and tells them apart by
        // comparing view ids.
        relAccount.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);
        relPhoneLogin.setOnClickListener(this);
        relQuickLogin.setOnClickListener(this);
        phoneCode.setOnClickListener(this);
        relCode.setOnClickListener(this);
        relAccountPass.setOnClickListener(this);
        relAccountLogin.setOnClickListener(this);
        relQuickReigst.setOnClickListener(this);
        relQuickAccount.setOnClickListener(this);
        imageForgotClose.setOnClickListener(this);
        llForgotAccount.setOnClickListener(this);
        llForgotPs.setOnClickListener(this);
        aoyouSdkAgreeOrOpposeRules.setOnClickListener(this);
        aoyouSdkAgreeOrOpposeRulesAccount.setOnClickListener(this);
        aoyouSdkAgreeOrOpposeRulesPhone.setOnClickListener(this);
        tvYhxyPhone.setOnClickListener(this);
        tvYhxyAccount.setOnClickListener(this);
        imagePassClose.setOnClickListener(this);
        etPsCode.setOnClickListener(this);
        relReceiveSure.setOnClickListener(this);
        relRetrievePass.setOnClickListener(this);
        relForgot.setOnClickListener(this);
        forgotCode.setOnClickListener(this);
        retrive_phone_code.setOnClickListener(this);
        relRetrive.setOnClickListener(this);
        llForgot.setOnClickListener(this);
        imageRetrieveClose.setOnClickListener(this);
        relLogin.setOnClickListener(this);
        // Pressing the keyboard's Next key in the phone field sends the code at once; returning
        // false leaves the key event unconsumed, so the default focus move still happens.
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    getPhoneCode();
                }
                return false;
            }
        });
        // Prefills the last saved account name and password so the account tab opens ready to
        // submit.
        etAccount.setText(PreferenceManager.getInstance().getUserName());
        etPass.setText(PreferenceManager.getInstance().getAccountPass());
        // Centers the dialog, drops its title bar and makes the window background transparent, so
        // only the layout's own panels show.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getDialog().getWindow().getDecorView();
        decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // The guard avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber; onDestroyView unregisters, so each new view registers again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Phone login is the default mode; initView may change it when only one mode is enabled.
        Constants.LOGINTYPE = 0;
        // Back key and outside taps don't close the dialog, so it closes only through dismiss
        // calls in this class.
        setCancelable(false);
        initView();
        return view;
    }


    /**
     * Reads the three login-mode switches from PreferenceManager, shows one tab per enabled mode
     * and opens a starting panel that depends on the combination.
     */
    private void initView() {
        if (PreferenceManager.getInstance().getAccount_login() == 1) {
            relAccount.setVisibility(View.VISIBLE);
        } else {
            relAccount.setVisibility(View.GONE);
        }
        if (PreferenceManager.getInstance().getMobile_login() == 1) {
            relPhoneLogin.setVisibility(View.VISIBLE);
        } else {
            relPhoneLogin.setVisibility(View.GONE);
        }
        if (PreferenceManager.getInstance().getApp_login() == 0) {
            relQuickLogin.setVisibility(View.GONE);
        } else {
            relQuickLogin.setVisibility(View.VISIBLE);
        }

        // Only account login enabled: that panel opens with every underline hidden, and
        // isShowLoginType 2 keeps later tab switches from showing underlines.
        if (PreferenceManager.getInstance().getAccount_login() == 1 && PreferenceManager.getInstance().getMobile_login() == 0 && PreferenceManager.getInstance().getApp_login() == 0) {
            isShowLoginType = 2;
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(16);
            phoneLine.setVisibility(View.INVISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.INVISIBLE);
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.VISIBLE);
            relQuickBg.setVisibility(View.GONE);
            etAccount.setText(PreferenceManager.getInstance().getUserName());
            etPass.setText(PreferenceManager.getInstance().getAccountPass());
            Constants.LOGINTYPE = 1;
        } else if (PreferenceManager.getInstance().getAccount_login() == 0 && PreferenceManager.getInstance().getMobile_login() == 1 && PreferenceManager.getInstance().getApp_login() == 0) {
            isShowLoginType = 1;
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            phoneLine.setVisibility(View.INVISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.INVISIBLE);
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
            Constants.LOGINTYPE = 0;
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.VISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
        } else if (PreferenceManager.getInstance().getAccount_login() == 0 && PreferenceManager.getInstance().getMobile_login() == 0 && PreferenceManager.getInstance().getApp_login() == 1) {
            isShowLoginType = 3;
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(16);
            accountLogin.setTextSize(14);
            phoneLine.setVisibility(View.INVISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.INVISIBLE);
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.VISIBLE);
            Constants.LOGINTYPE = 2;
        } else if (PreferenceManager.getInstance().getAccount_login() == 1 && PreferenceManager.getInstance().getMobile_login() == 1 && PreferenceManager.getInstance().getApp_login() == 0) {
            isShowLoginType = 0;
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            phoneLine.setVisibility(View.VISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.INVISIBLE);
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.VISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
        } else if (PreferenceManager.getInstance().getAccount_login() == 1 && PreferenceManager.getInstance().getMobile_login() == 0 && PreferenceManager.getInstance().getApp_login() == 1) {
            isShowLoginType = 0;
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(16);
            phoneLine.setVisibility(View.INVISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.VISIBLE);
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.VISIBLE);
            relQuickBg.setVisibility(View.GONE);
        } else if (PreferenceManager.getInstance().getAccount_login() == 0 && PreferenceManager.getInstance().getMobile_login() == 1 && PreferenceManager.getInstance().getApp_login() == 1) {
            isShowLoginType = 0;
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            phoneLine.setVisibility(View.VISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.INVISIBLE);
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.VISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
        } else {
            isShowLoginType = 0;
        }
        // All three agreement boxes show one shared stored flag, so they are checked together.
        if (PreferenceManager.getInstance().getSdkXieyi()) {
            aoyouSdkAgreeOrOpposeRulesAccount.setSelected(true);
            aoyouSdkAgreeOrOpposeRules.setSelected(true);
            aoyouSdkAgreeOrOpposeRulesPhone.setSelected(true);
        }
        quickAccountName.setText(PreferenceManager.getInstance().getUser_RandName());

        //初始化定时器
        mTimeCount = new TimeCount(60000, 1000);
        // With position 1 the login panels and tab bar are hidden and the sub-account web page is
        // loaded instead.
        if (position == 1) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            initXiaoHao();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so subscribers stop receiving events once the view
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Host-supplied callback for opening support, showing a loading state and opening
     * verification; it stays null until setActionCallBlack is called, and every use below checks
     * for that.
     */
    ActionCallBlack callBlack;

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        this.callBlack = actionCallBlack;
    }

    /**
     * Lets the host close the dialog from outside, clearing isLoadingDialog first.
     */
    public void setDismiss() {
        isLoadingDialog = false;
        dismiss();
    }

    /**
     * Every clickable view routes here, and one if-else chain on view ids picks the action; only
     * the first matching branch runs.
     */
    @Override
    public void onClick(View v) {
        // Each agreement box flips the shared stored flag, reading the stored value and not the
        // box's own selected state, and only the clicked box changes its look.
        if (aoyouSdkAgreeOrOpposeRulesAccount.getId() == v.getId()) {
            if (PreferenceManager.getInstance().getSdkXieyi()) {
                aoyouSdkAgreeOrOpposeRulesAccount.setSelected(false);
                PreferenceManager.getInstance().setSdkXieyi("0");
            } else {
                aoyouSdkAgreeOrOpposeRulesAccount.setSelected(true);
                PreferenceManager.getInstance().setSdkXieyi("1");
            }
        } else if (aoyouSdkAgreeOrOpposeRulesPhone.getId() == v.getId()) {
            if (PreferenceManager.getInstance().getSdkXieyi()) {
                aoyouSdkAgreeOrOpposeRulesPhone.setSelected(false);
                PreferenceManager.getInstance().setSdkXieyi("0");
            } else {
                aoyouSdkAgreeOrOpposeRulesPhone.setSelected(true);
                PreferenceManager.getInstance().setSdkXieyi("1");
            }
        } else if (aoyouSdkAgreeOrOpposeRules.getId() == v.getId()) {
            if (PreferenceManager.getInstance().getSdkXieyi()) {
                aoyouSdkAgreeOrOpposeRules.setSelected(false);
                PreferenceManager.getInstance().setSdkXieyi("0");
            } else {
                aoyouSdkAgreeOrOpposeRules.setSelected(true);
                PreferenceManager.getInstance().setSdkXieyi("1");
            }
        } else if (v.getId() == tvYhxy.getId() || v.getId() == tvYhxyAccount.getId() || v.getId() == tvYhxyPhone.getId()) {
            PageJumpUtil.jumpWebActivity(getActivity());
        } else if (v.getId() == relPhoneLogin.getId()) {
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.VISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            etPhoneCode.setText("");
            Constants.LOGINTYPE = 0;
        } else if (v.getId() == relAccount.getId()) {
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(16);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.INVISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.VISIBLE);
            }
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.VISIBLE);
            relQuickBg.setVisibility(View.GONE);
            etAccount.setText(PreferenceManager.getInstance().getUserName());
            etPass.setText(PreferenceManager.getInstance().getAccountPass());
            Constants.LOGINTYPE = 1;
        } else if (v.getId() == relQuickLogin.getId()) {
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(16);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.INVISIBLE);
                quickLine.setVisibility(View.VISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.VISIBLE);
            Constants.LOGINTYPE = 2;
        } else if (v.getId() == phoneCode.getId()) {
            getPhoneCode();
        } else if (v.getId() == retrive_phone_code.getId()) {
            // Here and in the other request paths, a false result from
            // DevicesUtil.isNetworkUnavailable stops the request with a toast, so the call has to
            // return true before anything is sent.
            if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                return;
            }
            phoneError.setVisibility(View.INVISIBLE);
            LoginBean loginBean = new LoginBean();
            loginBean.setMobile(Long.parseLong(forgotPhoneNumber));
            loginBean.setType("find_password");
            UserInfoManager.getInstance().getSmsCode(loginBean);
            UserInfoManager.getInstance().setActionCallBlack(this);
            isPhoneCode = true;
            mTimeCount.start();
        } else if (v.getId() == forgotCode.getId()) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            relForgot.setVisibility(View.VISIBLE);

        } else if (v.getId() == imageForgotClose.getId()) {
            phoneLogin.setTextSize(14);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(16);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.INVISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.VISIBLE);
            }
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.VISIBLE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.VISIBLE);
            relForgot.setVisibility(View.GONE);
        } else if (v.getId() == relAccountLogin.getId()) {
            if (!PreferenceManager.getInstance().getSdkXieyi()) {
                ToastCommom.ToastShow(getActivity(), "请阅读并同意用户协议", 2000, 0);
                return;
            }
            if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || TextUtils.isEmpty(etPass.getText().toString().trim())) {
                ToastCommom.ToastShow(getActivity(), "为空数据", 2000, 0);
            } else {
                // A device id is stored once, from DevicesUtil.getIMEI, before the first login or
                // register request that finds none.
                if (TextUtils.isEmpty(PreferenceManager.getInstance().getSdkDeviceId())) {
                    String iemi = DevicesUtil.getIMEI(getActivity());
                    PreferenceManager.getInstance().setSdkDeviceId(iemi);
                }
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                LoginAccountBean loginAccountBean = new LoginAccountBean();
                loginAccountBean.setUsername(etAccount.getText().toString().trim());
                loginAccountBean.setPassword(etPass.getText().toString().trim());
                UserInfoManager.getInstance().getAccountLogin(loginAccountBean, 1, getActivity());
                UserInfoManager.getInstance().setActionCallBlack(this);
            }
        } else if (v.getId() == relLogin.getId()) {
            if (etPhone.getText().toString().trim().length() == 0) {
                ToastCommom.ToastShow(getActivity(), "手机号不能为空", 2000, 0);
            } else if (!PreferenceManager.getInstance().getSdkXieyi()) {
                ToastCommom.ToastShow(getActivity(), "请阅读并同意用户协议", 2000, 0);
            } else if (etPhoneCode.getText().toString().trim().length() == 0) {
                ToastCommom.ToastShow(getActivity(), "验证码不能为空", 2000, 0);
            } else if (!TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etPhoneCode.getText().toString().trim())) {
                if (TextUtils.isEmpty(PreferenceManager.getInstance().getSdkDeviceId())) {
                    String iemi = DevicesUtil.getIMEI(getActivity());
                    PreferenceManager.getInstance().setSdkDeviceId(iemi);
                }
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                LoginMobileBean loginMobileBean = new LoginMobileBean();
                loginMobileBean.setUsername(etPhone.getText().toString().trim());
                loginMobileBean.setCode(etPhoneCode.getText().toString().trim());
                UserInfoManager.getInstance().loginMobile(loginMobileBean);
                UserInfoManager.getInstance().setActionCallBlack(this);
            }
        } else if (v.getId() == relQuickReigst.getId()) {
            if (quickAccountName.getText().toString().trim().length() < 6 || quickAccountName.getText().toString().trim().length() > 16) {
                ToastCommom.ToastShow(getActivity(), "用户名必须是6-16并且不包含符号", 2000, 0);
            } else if (etQuickPass.getText().toString().trim().length() == 0) {
                ToastCommom.ToastShow(getActivity(), "密码不能为空", 2000, 0);
            } else if (!PreferenceManager.getInstance().getSdkXieyi()) {
                ToastCommom.ToastShow(getActivity(), "请阅读并同意用户协议", 2000, 0);
            } else {
                if (TextUtils.isEmpty(PreferenceManager.getInstance().getSdkDeviceId())) {
                    String iemi = DevicesUtil.getIMEI(getActivity());
                    PreferenceManager.getInstance().setSdkDeviceId(iemi);
                }
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                // Hides any earlier register error before the new request is sent.
                register_error.setVisibility(View.INVISIBLE);
                LoginAccountBean registerBean = new LoginAccountBean();
                registerBean.setUsername(quickAccountName.getText().toString().trim());
                registerBean.setPassword(etQuickPass.getText().toString().trim());
                UserInfoManager.getInstance().getRegister(registerBean);
                UserInfoManager.getInstance().setActionCallBlack(this);
            }

        } else if (v.getId() == relQuickAccount.getId()) {
            phoneLogin.setTextSize(16);
            quickLogin.setTextSize(14);
            accountLogin.setTextSize(14);
            if (isShowLoginType == 0) {
                phoneLine.setVisibility(View.VISIBLE);
                quickLine.setVisibility(View.INVISIBLE);
                accountLine.setVisibility(View.INVISIBLE);
            }
            relPhoneBg.setVisibility(View.VISIBLE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.VISIBLE);
            relForgot.setVisibility(View.GONE);
        } else if (v.getId() == llForgotAccount.getId()) {
            openKefu();
        } else if (v.getId() == llForgotPs.getId()) {
            openKefu();
        } else if (v.getId() == llForgot.getId()) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            relForgot.setVisibility(View.GONE);
            dialogeRtrive.setVisibility(View.VISIBLE);
            accountRetrivePhone.setText("");
        } else if (v.getId() == relRetrive.getId()) {
            if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                return;
            }
            GameUserBean gameUserBean = new GameUserBean();
            gameUserBean.setUsername(accountRetrivePhone.getText().toString().trim());
            UserInfoManager.getInstance().isBindPhone(gameUserBean);

        } else if (v.getId() == imagePassClose.getId()) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            relForgot.setVisibility(View.GONE);
            dialogeRtrive.setVisibility(View.VISIBLE);
            retrivePs.setVisibility(View.GONE);
        } else if (v.getId() == imageRetrieveClose.getId()) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            relForgot.setVisibility(View.VISIBLE);
            dialogeRtrive.setVisibility(View.GONE);
        } else if (v.getId() == relReceiveSure.getId()) {
            if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                return;
            }
            UpdatePasswordBean updatePasswordBean = new UpdatePasswordBean();
            updatePasswordBean.setCode(etPsCode.getText().toString().trim());
            updatePasswordBean.setPassword(et_password.getText().toString().trim());
            updatePasswordBean.setMobile(forgotPhoneNumber);
            UserInfoManager.getInstance().updatePassword(updatePasswordBean);
        }
    }

    /**
     * Does nothing when the host has set no callback; type 0 is the only value this class passes.
     */
    private void openKefu() {
        if (callBlack != null) {
            callBlack.openkefu(getActivity(), 0);
        }
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // Only this path checks the number format with PhoneUtils.isMobile; that is what makes the
        // Long.parseLong below safe from non-digits here.
        if (!PhoneUtils.isMobile(etPhone.getText().toString().trim())) {
            ToastCommom.ToastShow(getActivity(), "手机号格式不正确", 2000, 0);
            return;
        }
        if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
            ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
            return;
        }
        phoneError.setVisibility(View.INVISIBLE);
        LoginBean loginBean = new LoginBean();
        loginBean.setMobile(Long.parseLong(etPhone.getText().toString().trim()));
        loginBean.setType("login");
        UserInfoManager.getInstance().getSmsCode(loginBean);
        UserInfoManager.getInstance().setActionCallBlack(this);
        // Sets the countdown to label the login code button, then starts the 60-second lockout.
        isPhoneCode = false;
        mTimeCount.start();
        // The toast appears as soon as the request is handed off, before any reply from the
        // server.
        ToastCommom.ToastShow(getActivity(), "验证码已发送", 2000, 0);
    }

    /**
     * Failure callback from UserInfoManager; shows the server's message as a toast.
     */
    @Override
    public void mobileFail(String msg) {
        ToastCommom.ToastShow(getActivity(), msg, 2000, 0);
    }

    /**
     * After a phone login, a sub-account with is_default "1" logs in at once and closes the
     * dialog, but only when a host callback is set; any other answer opens the sub-account web
     * page so the player can pick one.
     */
    @Override
    public void mobilesucesss(LoginXhBean loginXhBean) {
        if (loginXhBean != null && loginXhBean.getXh_username() != null && loginXhBean.getIs_default().equals("1")) {
            if (callBlack != null) {
                callBlack.loginLoading(getActivity(), 1);
                UserInfoManager.getInstance().getXhLogin(loginXhBean, getActivity());
                dismiss();
            }
        } else {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            initXiaoHao();
        }
    }

    /**
     * Required by the callback interface; this dialog takes no action on it.
     */
    @Override
    public void xhLoginSucess(LoginXhBean loginXhBean) {

    }

    /**
     * Callbacks the host implements: opening support, opening a verification URL and showing a
     * loading state, with the type telling the host which path started it.
     */
    public interface ActionCallBlack {
        void openkefu(Activity activity, int type);

        void openkeVerify(Activity activity, String url);

        void loginLoading(Activity activity, int type);
    }

    /**
     * 小号中心
     */
    private void initXiaoHao() {
        // Starts from an empty buffer so a second visit to the page doesn't repeat parameters.
        urlBuffer.delete(0, urlBuffer.length());
        // LOGINTYPE 4 marks that the sub-account page is showing.
        Constants.LOGINTYPE = 4;
        // Parameters are appended as they are, without URL encoding; imei is added only when a
        // device id has been stored, so the query can start as agent=...&appId=... with no imei.
        urlBuffer.append("agent=" + PreferenceManager.getInstance().getGameChannel());
        String deviceID = PreferenceManager.getInstance().getSdkDeviceId();
        if (!TextUtils.isEmpty(deviceID)) {
            urlBuffer.append("&imei=" + deviceID);
        }
        urlBuffer.append("&appId=" + PreferenceManager.getInstance().getGameAppid());
        urlBuffer.append("&gameId=" + PreferenceManager.getInstance().getGameId());
        urlBuffer.append("&token=" + PreferenceManager.getInstance().getAccessToken());
        urlBuffer.append("&username=" + PreferenceManager.getInstance().getUserName());
        urlBuffer.append("&sdkVersion=" + Constants.SDK_VERSION);
        // The source parameter is added only when a cloud environment is detected, trying
        // MessageSdkHelper first and UiUtil.checkCloud second; on a normal device it is left out.
        if (MessageSdkHelper.isRunningOnCloud()) {
            urlBuffer.append("&source=youshangyun");
        } else {
            boolean isRstClound = UiUtil.checkCloud();
            if (isRstClound) {
                urlBuffer.append("&source=suqiyun");
            }
        }

        // The page needs JavaScript, DOM storage and window opening from script; on API 21 and up,
        // compatibility mode lets an HTTPS page load some plain HTTP content.
        WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);//告诉WebView启用DOM storage API功能
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        mWebView.loadUrl(Constants.XH_CENTER_URL + "?" + urlBuffer.toString());
        // Exposes JsToJava to page script so the page can ask whether an app or package is
        // installed.
        mWebView.addJavascriptInterface(new JsToJava(), "aoyou");
        mWebView.setEnabled(true);
        // Every navigation returns true below, so the WebView never follows a link itself; a URL
        // that matches none of the branches is simply dropped.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                LogUtil.e("urlBuffer.toString()==urlConection  " + urlConection);
                // The page's logout link: shows the phone login again, clears the code, hides the
                // web page and clears stored data through DataUtil.clearData.
                if (urlConection.contains("sdk://login")) {
                    llDialogTitle.setVisibility(View.VISIBLE);
                    phoneLogin.setTextSize(16);
                    quickLogin.setTextSize(14);
                    accountLogin.setTextSize(14);
                    if (isShowLoginType == 0) {
                        phoneLine.setVisibility(View.VISIBLE);
                        quickLine.setVisibility(View.INVISIBLE);
                        accountLine.setVisibility(View.INVISIBLE);
                    }
                    relPhoneBg.setVisibility(View.VISIBLE);
                    etPhoneCode.setText("");
                    relAccountBg.setVisibility(View.GONE);
                    relQuickBg.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    DataUtil.clearData(getActivity());
                } else if (urlConection.contains("sdk://enter-game")) {
                    Uri uri = Uri.parse(urlConection);
                    String altUsername = uri.getQueryParameter("altUsername");
                    String auto = uri.getQueryParameter("auto");
                    PreferenceManager.getInstance().setXHUserName(altUsername);
                    if (callBlack != null) {
                        callBlack.loginLoading(getActivity(), 0);
                        LoginXhBean loginXhBean = new LoginXhBean();
                        loginXhBean.setXh_username(altUsername);
                        loginXhBean.setIs_default(auto);

                        UserInfoManager.getInstance().getXhLogin(loginXhBean, getActivity());
                    }
                    dismiss();
                } else if (urlConection.contains("box9917://")) {
                    LogUtil.e("urlConection+  " + urlConection);
                    String[] strs = urlConection.split("//");
                    String[] strPackagename = {"com.aoyou.gamebox", "com.aoyou.btwan", "com.zhangjian.haiwan"};
                    mWebView.loadUrl("javascript:window.pullupapp({app:'box9917'})");
                    // If some app handles this URL it is opened directly; otherwise the three
                    // listed packages are tried in order.
                    if (checkUrlScheme(urlConection)) {
                        try {
                            Uri uri = Uri.parse(urlConection);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Opens a fixed activity in the first listed package that is installed and
                        // stops after that one; if starting it throws, the loop goes on to the
                        // next package.
                        int count = strPackagename.length;
                        for (int i = 0; i < count; i++) {
                            String pacName = strPackagename[i];
                            boolean flag = checkApKisExist(getActivity(), pacName);
                            if (flag) {
                                try {
                                    ComponentName cn = new ComponentName(pacName, "com.gznb.game.ui.main.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(cn);
                                    if (strs.length > 1) {
                                        if (strs[1] != null) {
                                            intent.putExtra("from_type", strs[1]);
                                        } else {
                                            intent.putExtra("from_type", "");
                                        }
                                    } else {
                                        intent.putExtra("from_type", "");
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The second setAction replaces the first, so the intent goes
                                    // out with ACTION_VIEW.
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    getActivity().startActivity(intent);
                                    mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    /**
     * Removes this fragment in its own transaction before showing it; an exception from either
     * step, such as a commit after state is saved, is printed and swallowed, so show can return
     * without the dialog appearing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the bound-phone check: when is_bind is 1 the reset-password panel opens, the bound
     * number is kept for the SMS and update requests, and the old code and password are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(BindPhoneEvent bindPhoneEvent) {
        if (bindPhoneEvent.getIs_bind() == 1) {
            relPhoneBg.setVisibility(View.GONE);
            relAccountBg.setVisibility(View.GONE);
            relQuickBg.setVisibility(View.GONE);
            llDialogTitle.setVisibility(View.GONE);
            relForgot.setVisibility(View.GONE);
            dialogeRtrive.setVisibility(View.GONE);
            retrivePs.setVisibility(View.VISIBLE);
            forgotPhoneNumber = bindPhoneEvent.getMobile();
            etPsCode.setText("");
            et_password.setText("");
        } else {
            ToastCommom.ToastShow(getActivity(), "未绑定手机号请联系客服找回", 2000, 0);
        }
    }

    /**
     * Opens the captcha page and keeps fromType so the blocked request can be replayed after it
     * passes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameVerify(GameVerifyEvent gameVerifyEvent) {
        initVerify(gameVerifyEvent.getCaptchaUrl(), gameVerifyEvent.getFromType());
    }

    /**
     * After a successful reset, returns to the account tab with every recovery panel hidden and
     * refills the password from preferences, not from what was just typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSucess(UpdatePasswordEvent updatePasswordEvent) {
        ToastUpdateCommom.ToastShow(getActivity(), "密码修改成功", 2000, 1);
        phoneLogin.setTextSize(14);
        quickLogin.setTextSize(14);
        accountLogin.setTextSize(16);
        if (isShowLoginType == 0) {
            phoneLine.setVisibility(View.INVISIBLE);
            quickLine.setVisibility(View.INVISIBLE);
            accountLine.setVisibility(View.VISIBLE);
        }
        relPhoneBg.setVisibility(View.GONE);
        relAccountBg.setVisibility(View.VISIBLE);
        relQuickBg.setVisibility(View.GONE);
        llDialogTitle.setVisibility(View.VISIBLE);
        dialogeRtrive.setVisibility(View.GONE);
        relForgot.setVisibility(View.GONE);
        retrivePs.setVisibility(View.GONE);
        etPsCode.setText("");
        et_password.setText("");
        etPass.setText(PreferenceManager.getInstance().getAccountPass());
    }

    /**
     * Prints whatever string page script passes in to standard output.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getData(String data) {
            System.out.println("jsBridge+   " + data);
        }
    }

    /**
     * Shows the captcha WebView over the dialog with a transparent background and loads the given
     * URL; only the links it reports back decide what happens next.
     */
    private void initVerify(String captchaUrl, final int fromType) {
        veriifyWebview.setVisibility(View.VISIBLE);
        WebSettings setting = veriifyWebview.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);//告诉WebView启用DOM storage API功能
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
        veriifyWebview.requestFocus();
        veriifyWebview.setBackgroundColor(Color.TRANSPARENT);
        LogUtil.e("GameSDK_Log.toString()==urlConection  " + captchaUrl);
        veriifyWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        veriifyWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        veriifyWebview.loadUrl(captchaUrl);
        veriifyWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                LogUtil.e("urlBuffer.toString()==urlConection  " + urlConection);
                // A passed captcha reports randstr and ticket in its link; both go into Constants
                // with isVerifyFalse set, the page hides, and sendRequestApi replays the request
                // named by fromType.
                if (urlConection.contains("sdk://captcha")) {
                    Constants.isVerifyFalse = true;
                    Uri uri = Uri.parse(urlConection);
                    String randstr = uri.getQueryParameter("randstr");
                    String ticket = uri.getQueryParameter("ticket");
                    Constants.captcharandstr = randstr;
                    Constants.captchaticket = ticket;
                    LogUtil.e("urlBuffer.toString()==randstr  " + randstr);
                    LogUtil.e("urlBuffer.toString()==ticket  " + ticket);
                    veriifyWebview.setVisibility(View.GONE);
                    sendRequestApi(fromType);
                } else if (urlConection.equals("sdk://close")) {
                    veriifyWebview.setVisibility(View.GONE);
                } else if (urlConection.startsWith("weixin://")) {
                    if (checkUrlScheme(urlConection)) {
                        Uri uri = Uri.parse(urlConection);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (urlConection.startsWith("mqqapi://")) {
                    if (checkUrlScheme(urlConection)) {
                        Uri uri = Uri.parse(urlConection);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (urlConection.startsWith("kwai://")) {
                    if (checkUrlScheme(urlConection)) {
                        Uri uri = Uri.parse(urlConection);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else if (urlConection.startsWith("snssdk1128://")) {
                    if (checkUrlScheme(urlConection)) {
                        Uri uri = Uri.parse(urlConection);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // Returning true keeps the captcha WebView from following any link itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    /**
     * Replays the request the captcha interrupted: 0 sends the login SMS, 1 logs in by phone, 2
     * logs in by account, 3 registers and 4 sends the recovery SMS; any other value sends nothing.
     */
    private void sendRequestApi(int fromType) {
        // Unlike getPhoneCode, this path doesn't check the number format before Long.parseLong
        // reads the phone field.
        if (fromType == 0) {
            if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                return;
            }
            phoneError.setVisibility(View.INVISIBLE);
            LoginBean loginBean = new LoginBean();
            loginBean.setMobile(Long.parseLong(etPhone.getText().toString().trim()));
            loginBean.setType("login");
            UserInfoManager.getInstance().getSmsCode(loginBean);
            UserInfoManager.getInstance().setActionCallBlack(this);
            isPhoneCode = false;
            mTimeCount.start();
        } else if (fromType == 1) {
            if (etPhone.getText().toString().trim().length() == 0) {
                ToastCommom.ToastShow(getActivity(), "手机号不能为空", 2000, 0);
            } else if (etPhoneCode.getText().toString().trim().length() == 0) {
                ToastCommom.ToastShow(getActivity(), "验证码不能为空", 2000, 0);
            } else if (!TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etPhoneCode.getText().toString().trim())) {
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                LoginMobileBean loginMobileBean = new LoginMobileBean();
                loginMobileBean.setUsername(etPhone.getText().toString().trim());
                loginMobileBean.setCode(etPhoneCode.getText().toString().trim());
                UserInfoManager.getInstance().loginMobile(loginMobileBean);
                UserInfoManager.getInstance().setActionCallBlack(this);
            }
        } else if (fromType == 2) {
            if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) && !TextUtils.isEmpty(etPass.getText().toString().trim())) {
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                LoginAccountBean loginAccountBean = new LoginAccountBean();
                loginAccountBean.setUsername(etAccount.getText().toString().trim());
                loginAccountBean.setPassword(etPass.getText().toString().trim());
                UserInfoManager.getInstance().getAccountLogin(loginAccountBean, 1, getActivity());
                UserInfoManager.getInstance().setActionCallBlack(this);
            }
        } else if (fromType == 3) {
            // Here only a password of at least 6 characters is checked, not the name length or the
            // agreement that the register button checks.
            if (etQuickPass.getText().toString().trim().length() < 6) {
                ToastCommom.ToastShow(getActivity(), "格式不正确", 2000, 0);
            } else {
                if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                    ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                    return;
                }
                register_error.setVisibility(View.INVISIBLE);
                LoginAccountBean registerBean = new LoginAccountBean();
                registerBean.setUsername(quickAccountName.getText().toString().trim());
                registerBean.setPassword(etQuickPass.getText().toString().trim());
                UserInfoManager.getInstance().getRegister(registerBean);
                UserInfoManager.getInstance().setActionCallBlack(this);
            }

        } else if (fromType == 4) {
            if (!DevicesUtil.isNetworkUnavailable(getActivity())) {
                ToastCommom.ToastShow(getActivity(), "网络请求失败", 2000, 0);
                return;
            }
            phoneError.setVisibility(View.INVISIBLE);
            LoginBean loginBean = new LoginBean();
            loginBean.setMobile(Long.parseLong(forgotPhoneNumber));
            loginBean.setType("find_password");
            UserInfoManager.getInstance().getSmsCode(loginBean);
            UserInfoManager.getInstance().setActionCallBlack(this);
            isPhoneCode = true;
            mTimeCount.start();
        }
    }

    /**
     * Refills the quick-register name from preferences; the event only signals that a new random
     * name was stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void randNameBus(RandomNameEvent randomNameEvent) {
        quickAccountName.setText(PreferenceManager.getInstance().getUser_RandName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Methods the sub-account page calls from script; the WebView calls them on its own background
     * thread, not the UI thread.
     */
    public class JsToJava {
        @JavascriptInterface
        public boolean hasApp(String gameid) {
            LogUtil.e("gameId==hasApp= " + gameid);
            if (gameid != null && !"".equals(gameid)) {
                try {
                    if (checkUrlScheme(gameid)) {
                        return true;
                    } else {
                        PackageManager pm = getActivity().getPackageManager();
                        // GET_UNINSTALLED_PACKAGES also matches a package that was uninstalled
                        // with its data kept; a package that isn't found throws
                        // NameNotFoundException, which gives false.
                        pm.getApplicationInfo(gameid, PackageManager.GET_UNINSTALLED_PACKAGES);
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public boolean checkApkExist(String packageName) {
            if (packageName != null && !"".equals(packageName)) {
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }

            } else {
                return false;
            }
        }
    }

    /**
     * A CountDownTimer that counts down on the code button chosen by isPhoneCode and makes it
     * clickable again when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the idle label and clickability on the button the last countdown was
            // started for.
            if (!isPhoneCode) {
                phoneCode.setText("获取验证码");
                phoneCode.setClickable(true);
            } else {
                retrive_phone_code.setText("获取验证码");
                retrive_phone_code.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (!isPhoneCode) {
                phoneCode.setClickable(false);
                phoneCode.setText(millisUntilFinished / 1000 + "s");
            } else {
                retrive_phone_code.setClickable(false);
                retrive_phone_code.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }

    /**
     * True when at least one activity can handle ACTION_VIEW for the parsed URI, so callers start
     * an intent only when it can resolve.
     */
    public boolean checkUrlScheme(String urlScheme) {
        Uri uri = Uri.parse(urlScheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    /**
     * Package check against an explicit Context; null or empty names give false without asking the
     * package manager.
     */
    public boolean checkApKisExist(Context context, String packagename) {
        if (packagename == null || "".equals(packagename)) {
            return false;
        } else {
            try {
                context.getPackageManager().getApplicationInfo(packagename,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
