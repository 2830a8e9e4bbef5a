/*
 * Shows a web page in a dialog fragment and turns the page's custom links into native actions. The
 * window is a left-hand panel 360dp wide in landscape, or a bottom sheet half the screen tall in
 * portrait. newInstance stores the URL in the fragment arguments. onCreateView sizes the window
 * and calls initUser, which builds the request URL from saved preferences, sets up the WebView and
 * loads it. A WebViewClient catches every navigation and dispatches on its scheme. Targets include
 * another web screen, installed apps, a sub-account switch through EventBus and ActionCallBlack,
 * saved credentials, and external handler apps. show and onDismiss flip Constants.isShow.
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

public class GameHorBottomDialog extends DialogFragment {
	/**
	 * Reused on every initUser call and cleared first, so an earlier URL never leaks into the next
	 * one.
	 */
	StringBuffer urlBuffer = new StringBuffer();
	WebView mWebView;
	/**
	 * Static, so it is shared by all instances: newInstance writes it and onCreateView overwrites
	 * it from the arguments.
	 */
	private static String mWebUrl;
	ActionCallBlack callBlack;
	private Context mContext;
	ProgressBar mProgressBar;
	private static GameRoleBean mGameRoleBean;

	/**
	 * The URL also goes into the arguments under "url", which outlive a recreated fragment, unlike
	 * the static field.
	 */
	public static GameHorBottomDialog newInstance(String webUrl) {
		mWebUrl = webUrl;
		Bundle args = new Bundle();
		args.putString("url", webUrl);
		GameHorBottomDialog fragment = new GameHorBottomDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The layout and ids are looked up by name in the host package at runtime. getIdentifier
		// returns 0 for a missing name, and the inflate or findViewById calls then fail.
		int fragment_gamebox_dialog = getResources().getIdentifier
				("fragment_gamebox_dialog", "layout", getActivity().getPackageName());
		View view = inflater.inflate(fragment_gamebox_dialog, container, false);
		int progress_trumbet = getResources().getIdentifier("progress_trumbet",
				"id",
				getActivity().getPackageName());
		int trumbet_webview = getResources().getIdentifier("trumbet_webview",
				"id",
				getActivity().getPackageName());
		mProgressBar = (ProgressBar) view.findViewById(progress_trumbet);
		mWebView = (WebView) view.findViewById(trumbet_webview);
		// Landscape anchors the window at the bottom-left, fills the height and is 360dp wide.
		if (!DevicesUtil.isScreenOriatationPortrait(getActivity())) {
			Log.d("ScreenOrient","横屏显示");
			setStyle(STYLE_NO_TITLE,  MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle"));
			Window window = getDialog().getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			View the_dialog_content = getDialog().getWindow().getDecorView();
			the_dialog_content.setBackground(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle");
			the_dialog_content.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lays = window.getAttributes();
			lays.gravity = Gravity.LEFT|Gravity.BOTTOM;
			lays.height = WindowManager.LayoutParams.MATCH_PARENT;
			lays.width=WindowUtil.dp2px(getActivity(),360);
			window.setAttributes(lays);
		}else{
			// Portrait fills the width and takes half the display height, so a 1920-pixel-tall
			// display gives a 960-pixel sheet.
			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			setStyle(STYLE_NO_TITLE,  MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle"));
			Window window = getDialog().getWindow();
			window.requestFeature(Window.FEATURE_NO_TITLE);
			View the_dialog_content = getDialog().getWindow().getDecorView();
			the_dialog_content.setBackground(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().getAttributes().windowAnimations = MResource.getIdByName(getActivity(), "style", "ActionSheetDialogStyle");
			the_dialog_content.setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lays = window.getAttributes();
			lays.gravity = Gravity.BOTTOM;
			lays.width = WindowManager.LayoutParams.MATCH_PARENT;
			lays.height=(int) (height*0.5);
			window.setAttributes(lays);
		}
		// Reads the URL from the arguments, so a recreated dialog loads its own URL rather than
		// whatever another instance last wrote to the static field.
		mWebUrl = getArguments().getString("url");
		initUser(mWebUrl);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    /**
     * Returns the requested orientation when it is exactly landscape or portrait, and otherwise
     * judges by display size. A 1080x2340 display gives portrait; a square display gives
     * landscape, because equal sides are not "less than".
     */
    public int ScreenOrient(Activity activity)
    {
        int orient = activity.getRequestedOrientation();
        if(orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenWidth  = display.getWidth();
            int screenHeight = display.getHeight();
            orient = screenWidth < screenHeight ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orient;
    }

	/**
	 * Clears Constants.isShow before showing, and removes this fragment first so a repeated show
	 * starts from a detached state. Any exception, such as a commit after state was saved, is
	 * printed and swallowed, and the dialog then does not appear.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		Constants.isShow = false;
		try {
			manager.beginTransaction().remove(this).commit();
			super.show(manager, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets Constants.isShow back to true, so it is true whenever no dialog is open, and then
	 * reports the dismissal through the callback if one is set.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Constants.isShow = true;
		if (callBlack != null) {
			callBlack.dialogDismiss(getActivity());
		}
	}

	private void initUser(String webUrl) {
		LogUtil.e("initUsermType  " + webUrl);
		mProgressBar.setMax(100);
		urlBuffer.delete(0, urlBuffer.length());
		if (!Constants.GAME_KEFU_URL.equals(webUrl)) {
			urlBuffer.append(webUrl + "?");
			urlBuffer.append("agent=" + PreferenceManager.getInstance().getGameChannel());
			String deviceID = PreferenceManager.getInstance().getSdkDeviceId();
			if (!TextUtils.isEmpty(deviceID))
				urlBuffer.append("&imei=" + deviceID);
			urlBuffer.append("&appId=" + PreferenceManager.getInstance().getGameAppid());
			urlBuffer.append("&gameId=" + PreferenceManager.getInstance().getGameId());
			urlBuffer.append("&token=" + PreferenceManager.getInstance().getAccessToken());
			urlBuffer.append("&username=" + PreferenceManager.getInstance().getUserName());
			urlBuffer.append("&altUsername=" + PreferenceManager.getInstance().getXHUserName());
			urlBuffer.append("&roleId=" + PreferenceManager.getInstance().getGameRoleID());
			urlBuffer.append("&serverId=" + PreferenceManager.getInstance().getGameServerId());
			if (MessageSdkHelper.isRunningOnCloud()) {
				urlBuffer.append("&source=youshangyun");
			} else if (UiUtil.checkCloud()) {
				urlBuffer.append("&source=suqiyun");
			}
		} else {
			urlBuffer.append(webUrl);
		}
		WebSettings setting = mWebView.getSettings();
		setting.setDefaultTextEncodingName("utf-8");
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setAppCacheEnabled(true);
		setting.setBlockNetworkImage(false);
		setting.setBlockNetworkLoads(false);
		// Page script can call the JsToJava methods under the name "aoyou".
		mWebView.addJavascriptInterface(new JsToJava(), "aoyou");
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and later, http resources on an https page are refused.
			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		}
		// The bar hides once progress reaches 80 and is shown and updated below that, so it
		// disappears before the page fully finishes.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProgressBar  != null) {
					if (newProgress >= 80) {
						mProgressBar.setVisibility(View.GONE);
					} else {
						mProgressBar.setVisibility(View.VISIBLE);
						mProgressBar.setProgress(newProgress);
					}
				}
			}
		});
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView.loadUrl(urlBuffer.toString());
		mWebView.setWebViewClient(new WebViewClient() {

			// Returns true for every URL, so the WebView never follows a clicked link itself, and
			// a URL matching no branch is simply dropped. The first three branches use contains,
			// so their markers can sit anywhere in the URL; the rest need the scheme at the start.
			public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
				LogUtil.e("initUsermType urlConection  " + urlConection);
				if (urlConection.contains("sdk://view")) {
					Uri uri = Uri.parse(urlConection);

					String scheme = uri.getScheme();
					String url = uri.getQueryParameter("url");
					// The "url" query value opens in the native web screen, and the boolean tells
					// it whether the host is in portrait.
					if (ScreenOrient(getActivity())==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						PageJumpUtil.jumpWebViewActvity(getActivity(),url,true);
					}else{
						PageJumpUtil.jumpWebViewActvity(getActivity(),url,false);
					}
				} else if (urlConection.contains("box9917://")) {
					LogUtil.e("urlConection+  " + urlConection);
					String[] stringS = urlConection.split("//");
					String[] strPackagename = new String[]{
							"com.aoyou.yx9917","com.aoyou.btwtg3","com.zhangjian.haiwan"
					};
					// If any activity handles the URL, it is launched directly and the page is
					// told through window.pullupapp. Otherwise each listed package is tried in
					// order by its MainActivity component.
					if (checkUrlScheme(urlConection)) {
						try {
							Uri uri = Uri.parse(urlConection);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						for (String item : strPackagename) {
							if (checkApKisExist(getActivity(), item)) {
								try {
									ComponentName comp = new ComponentName(item, "com.gznb.game.ui" +
											".main.activity.MainActivity");
									Intent intent = new Intent();
									intent.setComponent(comp);
									if (stringS.length > 1) {
										if (stringS[1] != null) {
											intent.putExtra("from_type", stringS[1]);
										} else {
											intent.putExtra("from_type", "");
										}
									} else {
										intent.putExtra("from_type", "");
									}
									intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(Intent.ACTION_MAIN);
									// The second setAction replaces the first, so the intent's
									// action ends up as ACTION_VIEW.
									intent.setAction(Intent.ACTION_VIEW);
									getActivity().startActivity(intent);
									mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
									// Stops at the first package that launches; a failed launch is
									// printed and the loop moves on to the next package.
									break;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else if (urlConection.contains("sdk://reenter-game")) {
					Uri uri = Uri.parse(urlConection);
					String scheme = uri.getScheme();
					String altUsername = uri.getQueryParameter("altUsername");
					String auto = uri.getQueryParameter("auto");
					if (callBlack != null) {
						LoginXhBean loginXhBean = new LoginXhBean();
						loginXhBean.setXh_username(altUsername);
						loginXhBean.setIs_default(auto);
						EventBus.getDefault().post(new GameSwitchXHEvent(loginXhBean));
						if (callBlack!=null) {
							callBlack.switchXh(new GameSwitchXHEvent(loginXhBean));
						}
						dismiss();
					}
				} else if (urlConection.startsWith("sdk://browser")) {
					Uri uri = Uri.parse(urlConection);
					String scheme = uri.getScheme();
					String url = uri.getQueryParameter("url");
					try {
						Uri localUri = Uri.parse(url);
						Intent browserIntent=new Intent(Intent.ACTION_VIEW,localUri);
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (urlConection.startsWith("sdk://password-change")) {
					Uri uri = Uri.parse(urlConection);
					String scheme = uri.getScheme();
					String username = uri.getQueryParameter("username");
					String password = uri.getQueryParameter("password");
					LogUtil.e("initUsermType username  " + username);
					PreferenceManager.getInstance().setAccountPass(password);
					PreferenceManager.getInstance().setUserName(username);
				} else if (urlConection.startsWith("weixin://")) {
					if (checkUrlScheme(urlConection)) {
						Uri uri = Uri.parse(urlConection);
						Intent rulIntent = new Intent();
						rulIntent.setAction(Intent.ACTION_VIEW);
						rulIntent.setData(uri);
						rulIntent.setFlags(rulIntent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(rulIntent);
					}
				} else if (urlConection.startsWith("mqqapi://")) {
					if (checkUrlScheme(urlConection)) {
						Uri uri = Uri.parse(urlConection);
						Intent rulIntent = new Intent();
						rulIntent.setAction(Intent.ACTION_VIEW);
						rulIntent.setData(uri);
						rulIntent.setFlags(rulIntent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(rulIntent);
					}
				} else if (urlConection.startsWith("kwai://")) {
					if (checkUrlScheme(urlConection)) {
						Uri uri = Uri.parse(urlConection);
						Intent rulIntent = new Intent();
						rulIntent.setAction(Intent.ACTION_VIEW);
						rulIntent.setData(uri);
						rulIntent.setFlags(rulIntent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(rulIntent);
					}
				} else if (urlConection.startsWith("snssdk1128://")) {
					if (checkUrlScheme(urlConection)) {
						Uri uri = Uri.parse(urlConection);
						Intent rulIntent = new Intent();
						rulIntent.setAction(Intent.ACTION_VIEW);
						rulIntent.setData(uri);
						rulIntent.setFlags(rulIntent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(rulIntent);
					}
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * Set this before showing; when it is null, dismiss and sub-account switch reports are
	 * skipped.
	 */
	public void setActionCallBlack(GameHorBottomDialog.ActionCallBlack actionCallBlack) {
		this.callBlack = actionCallBlack;
	}

	/**
	 * This class calls only dialogDismiss and switchXh.
	 */
	public interface ActionCallBlack {
		void loginXh(Activity activity, int type);

		void dialogDismiss(Activity activity);

		void switchXh(GameSwitchXHEvent accountInfo);
	}

	/**
	 * Returns false for a null or empty name, and otherwise true when the package manager knows
	 * the package. GET_UNINSTALLED_PACKAGES also counts apps removed with their data kept.
	 */
	public boolean checkApKisExist(Context context, String packagename) {
		if (packagename == null || "".equals(packagename)) return false;
		try {
			context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Called from page script on a WebView background thread. Both methods accept either a URL,
	 * true when some activity handles it, or a package name, true when it is installed. hasApp
	 * additionally logs its argument.
	 */
	public class JsToJava {
		@JavascriptInterface
		public boolean hasApp(String packagename) {
			LogUtil.e("gameId==hasApp= " + packagename);
			if (packagename == null || "".equals(packagename)) return false;
			try {
				if (checkUrlScheme(packagename)) {
					return true;
				} else {
					getActivity().getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@JavascriptInterface
		public boolean checkApkExist(String packagename) {
			if (packagename == null || "".equals(packagename)) return false;
			try {
				if (checkUrlScheme(packagename)) {
					return true;
				} else {
					getActivity().getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
					return true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}

	/**
	 * True when at least one activity resolves an ACTION_VIEW intent for the parsed string, and
	 * false for an empty query result.
	 */
	public boolean checkUrlScheme(String paramString) {
		Uri uri = Uri.parse(paramString);
		Intent rulIntent = new Intent(Intent.ACTION_VIEW, uri);
		List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(rulIntent, 0);
		if (list.isEmpty()) {
			return false;
		}
		return true;
	}
}
