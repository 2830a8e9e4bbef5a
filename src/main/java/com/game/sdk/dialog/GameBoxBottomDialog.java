/*
 * Shows a bottom-anchored dialog with a WebView and turns the page's custom-scheme navigations
 * into native actions. newInstance puts the URL into the fragment arguments. onCreateView inflates
 * the layout by resource name and sizes the window for the current orientation. It then calls
 * initUser, which builds the final URL from values stored in PreferenceManager, configures the
 * WebView, exposes the JsToJava bridge and installs the clients. shouldOverrideUrlLoading captures
 * every navigation and dispatches on its scheme prefix. show and onDismiss flip the shared
 * Constants.isShow flag, and mWebUrl is a static field shared by all instances.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.game.sdk.api.bean.GameRoleBean;
import com.game.sdk.api.bean.LoginXhBean;
import com.game.sdk.api.event.GameSwitchXHEvent;
import com.game.sdk.utils.DevicesUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.PageJumpUtil;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.UiUtil;
import com.game.sdk.utils.WindowUtil;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameBoxBottomDialog extends DialogFragment {
    WebView mWebView;
    ProgressBar mProgressBar;
    /**
     * Receiver for the reenter-game link, set through setActionCallBlack; while it is null, that
     * link does nothing.
     */
    ActionCallBlack callBlack;
    private Context mContext;
    /**
     * Static, so every instance shares it; newInstance writes it and onCreateView overwrites it
     * again from the arguments.
     */
    private static String mWebUrl;
    private static GameRoleBean mGameRoleBean;
    /**
     * Reused for each load; initUser empties it first, so a second call does not append to the
     * previous URL.
     */
    StringBuffer urlBuffer = new StringBuffer();

    /**
     * The URL is stored in the arguments Bundle as well as the static field, and onCreateView
     * reads it back from the arguments.
     */
    public static GameBoxBottomDialog newInstance(String webUrl) {
        mWebUrl = webUrl;
        Bundle args = new Bundle();
        args.putString("url", webUrl);
        GameBoxBottomDialog fragment = new GameBoxBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name in the host app's package at runtime, so
        // the host must ship resources with exactly these names; getIdentifier yields 0 when a
        // name is missing.
        int gameBoxDialog = getResources().getIdentifier("fragment_gamebox_dialog", "layout", getActivity().getPackageName());
        View view = inflater.inflate(gameBoxDialog, container, false);
        int progress_trumbet = getResources().getIdentifier("progress_trumbet", "id", getActivity().getPackageName());
        int trumbet_webview = getResources().getIdentifier("trumbet_webview", "id", getActivity().getPackageName());
        mProgressBar = (ProgressBar) view.findViewById(progress_trumbet);
        mWebView = (WebView) view.findViewById(trumbet_webview);
        Log.d("ScreenOrient", "屏幕导向 " + ScreenOrient(getActivity()));
        // In landscape the dialog becomes a full-height panel 360dp wide at the bottom; in
        // portrait it is full width and half the screen tall.
        if (!DevicesUtil.isScreenOriatationPortrait(getActivity())) {

            Log.d("ScreenOrient ", "横屏显示");
            setStyle(STYLE_NO_TITLE, MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle"));
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View decorView = getDialog().getWindow().getDecorView();
            decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle");
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // The width is converted from dp, so the panel is 360dp on any density (for example
            // 720 px at density 2).
            lp.width = WindowUtil.dp2px(getActivity(), 360);
            window.setAttributes(lp);
        } else {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            setStyle(STYLE_NO_TITLE, MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle"));
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View decorView = getDialog().getWindow().getDecorView();
            decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle");
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Half of the raw display height in pixels; for example, a 1920 px tall display gives
            // a 960 px dialog.
            lp.height = (int) (display.getHeight() * 0.5);
            window.setAttributes(lp);
        }

        // Reread from the arguments rather than trusting the static field, which another instance
        // may have changed.
        mWebUrl = getArguments().getString("url");
        // Must run after the views are found above, because initUser uses mWebView and
        // mProgressBar directly.
        initUser(mWebUrl);
        return view;
    }

    /**
     * Hides the navigation bar now and re-applies fullscreen flags whenever system UI visibility
     * changes. Before KitKat, where the sticky immersive flag is unavailable, it uses the
     * low-profile flag instead.
     */
    public void hideNavigationBar(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiOption);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the WebView once the view is torn down; a new one is obtained the next time
        // onCreateView inflates the layout.
        mWebView.destroy();
    }

    /**
     * Returns the activity's requested orientation when it is explicitly landscape or portrait.
     * Otherwise it derives one from the display size: width smaller than height gives portrait,
     * and anything else, including a square display, gives landscape. For example, 1080x1920 gives
     * portrait.
     */
    public int ScreenOrient(Activity activity) {
        int orient = activity.getRequestedOrientation();
        //noinspection WrongConstant
        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            //noinspection WrongConstant
            if (screenWidth < screenHeight) {
                orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        return orient;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is false while the dialog is up and set back to true in onDismiss; if showing
        // throws, the exception is only printed and the flag stays false.
        Constants.isShow = false;
        try {
            // Removes this fragment first so that showing an instance that is already added does
            // not fail.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Constants.isShow = true;
    }


    /**
     * Builds the page URL, configures the WebView, registers the bridge and clients, and starts
     * the load.
     */
    private void initUser(String webUrl) {
        LogUtil.e("initUsermType  " + webUrl);
        mProgressBar.setMax(100);
        urlBuffer.delete(0, urlBuffer.length());
        // The customer-service URL is loaded unchanged; every other URL gets the session query
        // string.
        if (Constants.GAME_KEFU_URL.equals(webUrl)) {
            urlBuffer.append(webUrl);
        } else {
            // The "?" is appended directly, so a webUrl that already has a query string ends up
            // with two.
            urlBuffer.append(webUrl + "?");
            urlBuffer.append("agent=" + PreferenceManager.getInstance().getGameChannel());
            String deviceID = PreferenceManager.getInstance().getSdkDeviceId();
            // The device id is added only when it is non-empty; all other values are appended
            // exactly as PreferenceManager returns them.
            if (!TextUtils.isEmpty(deviceID)) {
                urlBuffer.append("&imei=" + deviceID);
            }
            urlBuffer.append("&appId=" + PreferenceManager.getInstance().getGameAppid());
            urlBuffer.append("&gameId=" + PreferenceManager.getInstance().getGameId());
            urlBuffer.append("&token=" + PreferenceManager.getInstance().getAccessToken());
            urlBuffer.append("&username=" + PreferenceManager.getInstance().getUserName());
            urlBuffer.append("&altUsername=" + PreferenceManager.getInstance().getXHUserName());
            urlBuffer.append("&roleId=" + PreferenceManager.getInstance().getGameRoleID());
            urlBuffer.append("&serverId=" + PreferenceManager.getInstance().getGameServerId());
            urlBuffer.append("&sdkVersion=" + Constants.SDK_VERSION);

            // At most one source value is added, and the first matching cloud check wins; neither
            // check matching means no source parameter.
            if (MessageSdkHelper.isRunningOnCloud()) {
                urlBuffer.append("&source=youshangyun");
            } else if (UiUtil.checkCloud()) {
                urlBuffer.append("&source=suqiyun");
            }
        }
        WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);/*与js交互 */
        setting.setUseWideViewPort(true);/*自适应屏幕 */
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setBlockNetworkImage(false);/*解决图片不显示*/
        setting.setBlockNetworkLoads(false);/*解决图片不显示*/
        // Makes JsToJava callable from the page's JavaScript under the name aoyou.
        mWebView.addJavascriptInterface(new JsToJava(), "aoyou");
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (null != mProgressBar) {
                    // The bar is hidden once progress reaches 80 rather than waiting for 100.
                    if (newProgress >= 80) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }
        });
        // Shown before loading starts; the chrome client above hides it as progress arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        LogUtil.e("urlBuffer.toString()   " + urlBuffer.toString());
        mWebView.loadUrl(urlBuffer.toString());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                LogUtil.e("initUsermType urlConection  " + urlConection);
                // Matched with contains rather than startsWith. The url query parameter opens in
                // the SDK's web activity, with the boolean passed as true only when ScreenOrient
                // reports portrait.
                if (urlConection.contains("sdk://view")) {
                    Uri uri = Uri.parse(urlConection);
                    String schem = uri.getScheme();
                    String url = uri.getQueryParameter("url");
                    if (ScreenOrient(getActivity()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        PageJumpUtil.jumpWebViewActvity(getActivity(), url, true);
                    } else {
                        PageJumpUtil.jumpWebViewActvity(getActivity(), url, false);
                    }
                } else if (urlConection.contains("box9917://")) {
                    LogUtil.e("urlConection+  " + urlConection);
                    String[] strs = urlConection.split("//");
                    String[] strPackagename = new String[]{"com.aoyou.yx9917","com.aoyou.btwtg3","com.zhangjian.haiwan"};
                    LogUtil.e("urlConection+ checkUrlScheme  "+checkUrlScheme(urlConection));
                    // When some installed app resolves the URI, it is opened directly and the page
                    // is told through window.pullupapp.
                    if(checkUrlScheme(urlConection)) {
                        try {
                            Uri uri = Uri.parse(urlConection);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                            // Packages are tried in list order; break stops after the first
                            // successful launch, while an exception moves on to the next package.
                            for (String packagename : strPackagename) {
                                if (checkApKisExist(getActivity(), packagename)) {
                                    try {
                                        ComponentName componentName = new ComponentName(packagename, "com.gznb.game.ui.main.activity.MainActivity");
                                        Intent intent = new Intent();
                                        intent.setComponent(componentName);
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
                                        intent.setAction(Intent.ACTION_MAIN);
                                        // This replaces the action set just above, so the intent
                                        // carries ACTION_VIEW.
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
                }else if (urlConection.contains("sdk://reenter-game")) {
                    Uri uri = Uri.parse(urlConection);
                    String schem = uri.getScheme();
                    String altUsername = uri.getQueryParameter("altUsername");
                    String auto = uri.getQueryParameter("auto");
                    if (null != callBlack) {
                        LoginXhBean loginXhBean = new LoginXhBean();
                        loginXhBean.setXh_username(altUsername);
                        loginXhBean.setIs_default(auto);
                        EventBus.getDefault().post(new GameSwitchXHEvent(loginXhBean));
                        if (null != callBlack) {
                            callBlack.switchXh(new GameSwitchXHEvent(loginXhBean));
                        }
                        dismiss();
                    }
                } else if (urlConection.startsWith("sdk://browser")) {
                    Uri uri = Uri.parse(urlConection);
                    String schem = uri.getScheme();
                    String mUrl = uri.getQueryParameter("url");
                    try {
                        Uri mSechemeurl = Uri.parse(mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, mSechemeurl);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlConection.startsWith("sdk://password-change")) {    // 设置用户名密码
                    Uri uri = Uri.parse(urlConection);
                    String schem = uri.getScheme();
                    String username = uri.getQueryParameter("username");
                    String password = uri.getQueryParameter("password");
                    LogUtil.e("initUsermType username  " + username);
                    PreferenceManager.getInstance().setAccountPass(password);
                    PreferenceManager.getInstance().setUserName(username);
                }else if (urlConection.startsWith("weixin://")) {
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
                }else if (urlConection.startsWith("kwai://")) {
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
     * Must be called before the page issues reenter-game, otherwise that link is ignored.
     */
    public void setActionCallBlack(ActionCallBlack mActionCallBlack) {
        this.callBlack = mActionCallBlack;
    }


    public interface ActionCallBlack {
        public void switchXh(GameSwitchXHEvent mEvent);

        public void loginXh(Activity act, int mIndex);
    }

    /**
     * Returns true when the package manager knows the package, also counting packages that were
     * uninstalled but kept their data. Null or empty names return false without a lookup.
     */
    public boolean checkApKisExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true when at least one activity resolves an ACTION_VIEW intent for the given string
     * parsed as a URI. It needs the fragment to be attached, because it goes through
     * getActivity().
     */
    public boolean checkUrlScheme(String schemePath) {
        Uri uri = Uri.parse(schemePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> schemes = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (!schemes.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Methods the page can call through the aoyou bridge; they run on the WebView's JavaScript
     * thread, not the UI thread.
     */
    public class JsToJava {
        @JavascriptInterface
        public boolean hasApp(String packageName) {
            LogUtil.e("gameId==hasApp= "+packageName);
            if (packageName == null || "".equals(packageName))
                return false;
            try {
               if(checkUrlScheme(packageName)){
                   return true;
               }else {
                   ApplicationInfo info = getActivity().getPackageManager()
                           .getApplicationInfo(packageName,
                                   PackageManager.GET_UNINSTALLED_PACKAGES);
                   return true;
               }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @JavascriptInterface
        public boolean checkApkExist(String packageName) {
            if (packageName == null || "".equals(packageName))
                return false;
            try {
                if(checkUrlScheme(packageName)){
                    return true;
                }else{
                    ApplicationInfo info = getActivity().getPackageManager()
                            .getApplicationInfo(packageName,
                                    PackageManager.GET_UNINSTALLED_PACKAGES);
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

    }

}
