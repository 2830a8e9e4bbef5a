package com.game.sdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.game.sdk.api.bean.AppLoginBean;
import com.game.sdk.login.UserInfoManager;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.PreferenceManager;

public class WebVerifyDialog extends DialogFragment {
    /**
     * Static and overwritten by both newInstance and onCreateView, so it holds the URL of
     * whichever instance built its view last.
     */
    private static String mUrl;
    private static final int RQF_PAY = 1000;
    RelativeLayout dialogPay;

    ProgressBar mProgressBar;
    WebView mWebView;
    ActionCallBlack callBlack;
    private boolean isSelectedStars = false;

    /**
     * The URL goes into the Bundle too, so each instance loads its own page, also when it is
     * restored after the process was killed.
     */
    public static WebVerifyDialog newInstance(String payUrl) {
        mUrl = payUrl;
        Bundle args = new Bundle();
        args.putString("url", payUrl);
        WebVerifyDialog fragment = new WebVerifyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getResources().getIdentifier("fragment_pay_dialog", "layout", getActivity().getPackageName());
        View view = inflater.inflate(layoutId, container, false);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // These are raw pixels, so the 313 by 313 window covers less of the screen on denser
        // displays.
        params.width = 313;
        params.height = 313;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decor = getDialog().getWindow().getDecorView();
        //去掉默认样式
        decor.setBackground(new ColorDrawable(Color.TRANSPARENT));
        int progress_pay = getResources().getIdentifier("progress_pay", "id", getActivity().getPackageName());
        int pay_webview = getResources().getIdentifier("pay_webview", "id", getActivity().getPackageName());
        int dialog_pay = getResources().getIdentifier("dialog_pay", "id", getActivity().getPackageName());
        mProgressBar = view.findViewById(progress_pay);
        mWebView = view.findViewById(pay_webview);
        dialogPay = view.findViewById(dialog_pay);
        setCancelable(false);
        mUrl = getArguments().getString("url");
        initPay();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        this.callBlack = actionCallBlack;
    }


    /**
     * Must run after onCreateView has found the views, since it configures mWebView and
     * mProgressBar and then loads mUrl.
     */
    private void initPay() {
        // UTF-8 is used only for pages that declare no encoding of their own.
        WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("utf-8");
        //允许js自动打开窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        //缩放至屏幕的大小
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);

        //启动本地数据库缓存
        setting.setDatabaseEnabled(true);
        //开启applicationcache
        setting.setAppCacheEnabled(true);

        // Both are unblocked so that network images and other network resources load.
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);

        LogUtil.e("GameSDK_Log.toString()==urlConection  " + mUrl);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // An https page loads no http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            //回调方法提供您当前WebView加载的进度，整型数字newProgress在0和100之间。
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, progress 45 shows the bar at 45, 80 or more hides it, and a later
                // value under 80, as when a new page starts, shows it again.
                if (mProgressBar != null) {
                    if (newProgress >= 80) {
                        //加载进度达到80，关闭ProgressBar
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        //网页正在加载,打开ProgressBar
                        mProgressBar.setVisibility(View.VISIBLE);
                        //设置ProgressBar的进度
                        mProgressBar.setProgress(newProgress);
                    }
                }
            }
        });

        // Shown before loadUrl so the bar is visible before the first progress callback arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        // Set just after loadUrl, which starts loading asynchronously, so this client still sees
        // the page's navigations.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("urlBuffer.toString()==urlConection  " + url);
                if (url.contains("sdk://captcha")) {
                    Constants.isVerifyFalse =true;
                    Uri uri = Uri.parse(url);
                    // getQueryParameter gives null for a missing key, so a link without randstr or
                    // ticket stores null in Constants.
                    String captcharandstr = uri.getQueryParameter("randstr");
                    String ticket = uri.getQueryParameter("ticket");
                    Constants.captcharandstr=captcharandstr;
                    Constants.captchaticket=ticket;
                    LogUtil.e("urlBuffer.toString()==randstr  " + captcharandstr);
                    LogUtil.e("urlBuffer.toString()==ticket  " + ticket);
                    sendRequestApi();
                    dismiss();
                } else if (url.equals("sdk://close")) {
                    dismiss();
                }
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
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
     * 用当前账号和token重新请求游戏盒信息
     */
    private void sendRequestApi() {
        // The request reuses the user name and access token saved in PreferenceManager rather than
        // anything from the page.
        AppLoginBean appLoginBean = new AppLoginBean();
        appLoginBean.setUsername(PreferenceManager.getInstance().getUserName());
        appLoginBean.setToken(PreferenceManager.getInstance().getAccessToken());
        UserInfoManager.getInstance().getGameBoxInfo(getActivity(), appLoginBean);
    }

    /**
     * Any exception from either transaction, for instance a commit after the activity saved its
     * state, is printed and the dialog is simply not shown.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface ActionCallBlack {
        void verifyDialogClick(int type);
    }
}
