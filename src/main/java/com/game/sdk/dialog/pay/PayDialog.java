package com.game.sdk.dialog.pay;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.game.sdk.api.bean.PaymentCallbackInfo;
import com.game.sdk.api.bean.PaymentErrorMsg;
import com.game.sdk.api.event.BindPhoneEvent;
import com.game.sdk.dialog.Constants;
import com.game.sdk.dialog.pay.bean.GamePayBean;
import com.game.sdk.utils.DevicesUtil;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.Md5Util;
import com.game.sdk.utils.PageJumpUtil;
import com.game.sdk.utils.PreferenceManager;
import com.game.sdk.utils.ThreadPoolManager;
import com.game.sdk.utils.ToastCommom;
import com.game.sdk.utils.UiUtil;
import com.xcloudplay.messagesdk.MessageSdkHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayDialog extends DialogFragment {
    //云游戏支付广播的data与action
    private static final Uri URI_DATA = Uri.parse("package://com.cloudapp" +
            ".cloud");
    /**
     * startCloudPay sends a broadcast with this action and URI_DATA as its data, and the pay link
     * travels in the payment_url extra.
     */
    private static final String ACTION_APP_PAYMENT_URL = "com.cloudapp.cloud" +
            ".PAYMENT_URL";
    RelativeLayout dialogPay;
    WebView mWebView;
    /**
     * Static, so newInstance and every instance share one value; onCreateView overwrites it from
     * the fragment's own arguments, so later reads see the bean of whichever dialog last created
     * its view.
     */
    private static GamePayBean mGamePayBean;
    /**
     * initPay clears both buffers before appending, so a second call does not add to an old query
     * or sign string.
     */
    StringBuffer urlBuffer = new StringBuffer();
    StringBuffer signBuffer = new StringBuffer();
    /**
     * May be null; every report to it checks for null first, so results are dropped if
     * setActionCallBlack was never called.
     */
    ActionCallBlack callBlack;
    private boolean payStateTold;
    /** The page now loaded; JsToJava opens apps and links for the pay page's own host only. */
    private volatile String pageUrl;
    /**
     * Message code that payTask's worker uses to hand the Alipay result string to handler.
     */
    private static final int RQF_PAY = 1000;

    /**
     * The bean goes both into the static field and into the arguments bundle; the bundle copy is
     * what onCreateView reads, and it stays with the fragment if the fragment is recreated.
     */
    public static PayDialog newInstance(GamePayBean payBean) {
        mGamePayBean = payBean;
        Bundle args = new Bundle();
        args.putSerializable("pay", payBean);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the dialog window exists, so its background is transparent
        // each time the dialog is shown.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are looked up by name in the host activity's package at run
        // time; getIdentifier returns 0 for a missing name, and inflating id 0 throws.
        int idFragmentPayDialog = getResources().getIdentifier("fragment_pay_dialog", "layout", getActivity().getPackageName());
        View view = inflater.inflate(idFragmentPayDialog, container, false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = 313;
        lp.width = 313;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getDialog().getWindow().getDecorView();
        decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        int idDialog_pay = getResources().getIdentifier("dialog_pay", "id", getActivity().getPackageName());
        int idWebview = getResources().getIdentifier("pay_webview", "id", getActivity().getPackageName());
        dialogPay = (RelativeLayout) view.findViewById(idDialog_pay);
        mWebView = (WebView) view.findViewById(idWebview);
        // Guarded because EventBus throws when the same subscriber registers twice, and
        // onCreateView can run again for the same fragment; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setCancelable(false);
        mGamePayBean = (GamePayBean) getArguments().getSerializable("pay");
        initPay(); // 初始化支付
        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void setActionCallBlack(ActionCallBlack actionCallBlack) {
        callBlack = actionCallBlack;
    }

    /**
     * Builds two strings from one timestamp and one nonce: signBuffer is a raw key=value list in a
     * fixed order that ends with the secret key and is hashed with MD5, and urlBuffer is the
     * URL-encoded query that ends with the upper-cased hash. Changing any value, name or position
     * in signBuffer changes the hash.
     */
    private void initPay() {
        try {
            long timestamp = System.currentTimeMillis();
            String randomName = Md5Util.createRandomStr1(12);
            Constants.LOGINTYPE = 4;
            signBuffer.delete(0, signBuffer.length());
            urlBuffer.delete(0, urlBuffer.length());
            signBuffer.append("agent=" + PreferenceManager.getInstance().getGameChannel());
            signBuffer.append("&amount=" + mGamePayBean.getAmount());
            signBuffer.append("&appid=" + mGamePayBean.getAppId());
            signBuffer.append("&attach=" + mGamePayBean.getAttach());
            signBuffer.append("&device=2");
            signBuffer.append("&game_id=" + mGamePayBean.getGameId());
            signBuffer.append("&noncestr=" + randomName);
            signBuffer.append("&roleid=" + mGamePayBean.getRoleId());
            signBuffer.append("&sdk_version=" + Constants.SDK_VERSION);
            signBuffer.append("&serverid=" + mGamePayBean.getServerId());
            signBuffer.append("&timestamp=" + timestamp);
            signBuffer.append("&token=" + PreferenceManager.getInstance().getAccessToken());
            signBuffer.append("&username=" + PreferenceManager.getInstance().getUserName());
            signBuffer.append("&secret_key=YOUR_SECRET_KEY");
            String md5name = Md5Util.md5(signBuffer.toString());
            // The query starts with '&', so the loaded address reads
            // GAME_PAY_URL?&osType=android&osInfo=...
            urlBuffer.append("&osType=android");
            urlBuffer.append("&osInfo=" + android.os.Build.VERSION.RELEASE);
            String deviceID = PreferenceManager.getInstance().getSdkDeviceId();
            // With no stored device id, the imei parameter is left out entirely rather than sent
            // empty.
            if (!TextUtils.isEmpty(deviceID))
                urlBuffer.append("&imei=" + deviceID);
            // Unlike the raw values in signBuffer, these values are URL-encoded. If encoding
            // throws UnsupportedEncodingException, the WebView setup and load below are skipped,
            // but the WebViewClient after the catch is still set.
            urlBuffer.append("&sdkVersion=" + URLEncoder.encode(Constants.SDK_VERSION, "UTF-8"));
            urlBuffer.append("&agent=" + URLEncoder.encode(PreferenceManager.getInstance().getGameChannel(), "UTF-8"));
            urlBuffer.append("&appId=" + URLEncoder.encode(mGamePayBean.getAppId(), "UTF-8"));
            urlBuffer.append("&gameId=" + URLEncoder.encode(mGamePayBean.getGameId(), "UTF-8"));
            urlBuffer.append("&username=" + URLEncoder.encode(PreferenceManager.getInstance().getUserName(), "UTF-8"));

            urlBuffer.append("&token=" + URLEncoder.encode(PreferenceManager.getInstance().getAccessToken(), "UTF-8"));
            urlBuffer.append("&altUsername=" + URLEncoder.encode(PreferenceManager.getInstance().getXHUserName(), "UTF-8"));
            urlBuffer.append("&roleId=" + URLEncoder.encode(mGamePayBean.getRoleId(), "UTF-8"));

            urlBuffer.append("&serverId=" + URLEncoder.encode(mGamePayBean.getServerId(), "UTF-8"));
            urlBuffer.append("&productName=" + URLEncoder.encode(mGamePayBean.getProductName(), "UTF-8"));
            urlBuffer.append("&productDesc=" + URLEncoder.encode(mGamePayBean.getProductDesc(), "UTF-8"));
            urlBuffer.append("&amount=" + URLEncoder.encode(mGamePayBean.getAmount(), "UTF-8"));
            urlBuffer.append("&orderId=" + URLEncoder.encode(mGamePayBean.getOrderId(), "UTF-8"));
            // The same timestamp and noncestr values that went into the hash are sent here, so the
            // page receives exactly the inputs of the sign.
            urlBuffer.append("&timestamp=" + timestamp);
            urlBuffer.append("&noncestr=" + randomName);
            // The message SDK's cloud check is tried first and UiUtil.checkCloud second; if
            // neither is true, no source is added. Every payment branch in
            // shouldOverrideUrlLoading picks its route with the same checks in the same order.
            if (MessageSdkHelper.isRunningOnCloud()) {
                urlBuffer.append("&source=youshangyun");
            } else if (UiUtil.checkCloud()) {
                urlBuffer.append("&source=suqiyun");
            }
            urlBuffer.append("&sign=" + md5name.toUpperCase());
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setDefaultFontSize(15);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setGeolocationEnabled(true);
            //扩展JS
            mWebView.addJavascriptInterface(new JsToJava(), "aoyou");
            mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            // 滚动条覆盖显示在内容边缘
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, HTTP resources on an HTTPS page are blocked; older versions
                // keep the WebView default.
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            LogUtil.e("urlBuffer.toString()==urlBuffer  " + Constants.GAME_PAY_URL);
            // The query is appended after '?', so the page gets urlBuffer exactly as built above.
            mWebView.loadUrl(Constants.GAME_PAY_URL + "?" + urlBuffer.toString());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
                LogUtil.e("urlBuffer.toString()==urlConection shouldOverrideUrlLoading " + urlConection);

                // These are contains tests, not prefix tests, so an http(s) link to any alipay.com
                // address is caught here before the http branch. There are four routes:
                // paymentInterception on the message SDK's cloud, a startCloudPay broadcast on the
                // other cloud, a local app launch when the Alipay app is installed, and otherwise
                // a toast. After a launch, the page's window.pullupapp is called with the app
                // name.
                if (urlConection.contains("alipay.com") || urlConection.contains("alipays://") || urlConection.contains("alipayqr://")) {
                    LogUtil.e("urlBuffer.toString()==urlConection客户端  " + urlConection);
                    if (MessageSdkHelper.isRunningOnCloud()) {
                        MessageSdkHelper.paymentInterception(urlConection, true);
                    } else if (UiUtil.checkCloud()) {
                        startCloudPay(urlConection);
                        mWebView.loadUrl("javascript:window.pullupapp({app: 'alipay'})");
                    } else {
                        if (DevicesUtil.checkAliPayInstalled(getActivity())) {
                            startPayActivity(urlConection);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'alipay'})");
                        } else {
                            ToastCommom.ToastShow(getActivity(), "请先安装支付宝客户端", 2000, 0);
                        }
                    }
                    return true;
                } else if (urlConection.contains("sdk://alipay/?parms")) {
                    LogUtil.e("urlBuffer.toString()==urlConection客户端  " + urlConection);
                    if (MessageSdkHelper.isRunningOnCloud()) {
                        MessageSdkHelper.paymentInterception(urlConection, true);
                    } else if (UiUtil.checkCloud()) {
                        startCloudPay(urlConection);
                        mWebView.loadUrl("javascript:window.pullupapp({app: 'alipay'})");
                    } else {
                        if (DevicesUtil.checkAliPayInstalled(getActivity())) {
                            Uri uri = Uri.parse(urlConection);
                            String parms = uri.getQueryParameter("parms");
                            payTask(parms);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'alipay'})");
                        } else {
                            ToastCommom.ToastShow(getActivity(), "请先安装支付宝客户端", 2000, 0);
                        }
                    }
                    return true;
                } else if (urlConection.startsWith("http") || urlConection.startsWith("https")) {
                    PayTask task = new PayTask(getActivity());
                    //支付宝快捷支付h5 pay
                    boolean isIntercepted = task.payInterceptorWithUrl(urlConection, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });

                    if (!isIntercepted) {
                        view.loadUrl(urlConection);
                    }
                    return true;
                } else if (urlConection.startsWith("weixin://") || (urlConection.startsWith("sdk://wxpay/") && !urlConection.startsWith("sdk://wxpay/?parms"))) {
                    Log.d("TAG", urlConection);
                    if (MessageSdkHelper.isRunningOnCloud()) {
                        MessageSdkHelper.paymentInterception(urlConection, true);
                    } else if (UiUtil.checkCloud()) {
                        startCloudPay(urlConection);
                        mWebView.loadUrl("javascript:window.pullupapp({app: 'wxpay'})");
                    } else {
                        if (DevicesUtil.isWeixinAvilible(getActivity())) {
                            startPayActivity(urlConection);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'wxpay'})");
                        } else {
                            ToastCommom.ToastShow(getActivity(), "请先安装微信客户端", 2000, 0);
                        }
                    }
                    return true;
                } else if (urlConection.startsWith("sdk://wxpay/?parms")) {//微信
                    if (MessageSdkHelper.isRunningOnCloud()) {
                        MessageSdkHelper.paymentInterception(urlConection, true);
                    } else if (UiUtil.checkCloud()) {
                        startCloudPay(urlConection);
                        mWebView.loadUrl("javascript:window.pullupapp({app: 'wxpay'})");
                    } else {
                        if (DevicesUtil.isWeixinAvilible(getActivity())) {
                            Uri uri = Uri.parse(urlConection);
                            String parms = uri.getQueryParameter("parms");
                            startPayActivity( "weixin://wap/pay?" + parms);
                            mWebView.loadUrl("javascript:window.pullupapp({app: 'wxpay'})");
                        } else {
                            ToastCommom.ToastShow(getActivity(), "请先安装微信客户端", 2000, 0);
                        }
                    }
                    return true;
                } else if (urlConection.startsWith("sdk://close")) {
                    // Closed before the page told a state: the order was not paid.
                    if (callBlack != null && !payStateTold) {
                        // The failure carries the bean's requested amount as money and the order
                        // id as msg; no code is set, because the page sent no state.
                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                        paymentErrorMsg.setMoney(mGamePayBean.getAmount());
                        paymentErrorMsg.setMsg(mGamePayBean.getOrderId());
                        callBlack.payFail(paymentErrorMsg);
                    }
                    // The dialog is dismissed whether or not a failure was reported.
                    dismiss();
                } else if (urlConection.startsWith("sdk://pay-state")) {
                    // Set before parsing, so a later close reports nothing even when no callback
                    // was set to receive this report.
                    payStateTold = true;
                    Uri uri = Uri.parse(urlConection);
                    String orderId = uri.getQueryParameter("orderId");
                    String state = uri.getQueryParameter("state");
                    String amount = uri.getQueryParameter("amount");
                    if (state.equals("1")) {
                        if (callBlack != null) {
                            PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                            paymentCallbackInfo.setMoney(amount);
                            paymentCallbackInfo.setMsg(orderId);
                            callBlack.paySucess(paymentCallbackInfo);
                        }
                    } else {
                        if (callBlack != null) {
                            PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();

                            paymentErrorMsg.setMoney(amount);
                            paymentErrorMsg.setMsg(orderId);
                            paymentErrorMsg.setCode(Integer.parseInt(state));
                            callBlack.payFail(paymentErrorMsg);
                        }
                    }
                } else if (urlConection.startsWith("sdk://view/")) {
                    Uri uri = Uri.parse(urlConection);

                    String url = uri.getQueryParameter("url");
                    if (ScreenOrient(getActivity()) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
                        PageJumpUtil.jumpWebViewActvity(getActivity(), url, true);
                    } else {//横屏
                        PageJumpUtil.jumpWebViewActvity(getActivity(), url, false);
                    }

                } else if (urlConection.startsWith("sdk://browser")) {
                    Uri uri = Uri.parse(urlConection);
                    String url = uri.getQueryParameter("url");
                    try {
                        Uri browserUri = Uri.parse(url);
                        //Android终端,拉用系统浏览器
                        Intent it = new Intent(Intent.ACTION_VIEW, browserUri);
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlConection.contains("box9917://")) {
                    LogUtil.e("urlConection+  " + urlConection);
                    mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
                    String[] strs = urlConection.split("//");
                    String[] strPackagename = {"com.aoyou.gamebox", "com.aoyou.btwan", "com.zhangjian.haiwan"};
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
                        for (String name : strPackagename) {
                            if (checkApKisExist(getActivity(), name)) {
                                try {
                                    ComponentName componentName = new ComponentName(name, "com.gznb.game.ui.main.activity.MainActivity");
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
                                    intent.setAction(Intent.ACTION_VIEW);
                                    getActivity().startActivity(intent);
                                    mWebView.loadUrl("javascript:window.pullupapp({app: 'box9917'})");
                                    // The loop stops at the first package that starts; if starting
                                    // throws, the loop moves on to the next installed package.
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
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
                return true;
            }

            // Records each page as it starts, so fromPayPage judges the page now loading,
            // including a redirect to another host.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * Parses the link with URI_INTENT_SCHEME, so intent: links are read as full intents and a
     * plain scheme link becomes a VIEW intent with the link as its data. Clearing the component
     * and adding BROWSABLE leaves only activities that accept browser links. The activity is
     * started with request code 300, and a parse error or missing handler shows a toast.
     */
    private void startPayActivity(String url) {
        if (UiUtil.checkCloud()) {
            startCloudPay(url);
        } else {
            try {
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivityForResult(intent, 300);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches nothing itself: it broadcasts the link to any receiver of ACTION_APP_PAYMENT_URL
     * and returns at once, so no pay result comes back through this path.
     */
    private void startCloudPay(String url) {
        Log.d("startCloudPay", "startCloudPay() called with: url = [" + url + "]");
        Intent intent = new Intent(ACTION_APP_PAYMENT_URL);
        intent.putExtra("payment_url", url);
        intent.setData(URI_DATA);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; payTask's worker sends its RQF_PAY message here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case RQF_PAY: {
                    String result = (String) msg.obj;
                    if (result != null) {
                        String[] result_obj = result.split(";");
                        Integer resultStatus = Integer.parseInt(result_obj[0].substring(result_obj[0].indexOf("{") + 1, result_obj[0].lastIndexOf("}")));
                        String memo = result_obj[1].substring(result_obj[1].indexOf("{") + 1, result_obj[1].lastIndexOf("}"));

                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * 支付宝调起
     *
     * @param orderInfo
     */
    private void payTask(final String orderInfo) {
        try {
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    String result = alipay.pay(orderInfo, false);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), "支付失败" + ex, Toast.LENGTH_SHORT).show();
        }
    }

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
     * Page scripts call these methods as window.aoyou.*, and they run on a WebView thread rather
     * than the UI thread. Only openUrl, openApp and openAppView check fromPayPage first.
     */
    public class JsToJava {

        /**
         * Only host names are compared, so scheme, port and path are ignored and any page on the
         * pay host passes; before any page has started, pageUrl is null and the result is false.
         */
        private boolean fromPayPage() {
            return pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(Constants.GAME_PAY_URL).getHost());
        }

        @JavascriptInterface
        public void showToast(String result) {
            ToastCommom.ToastShow(getActivity(), result, 2000, 0);
        }

        @JavascriptInterface
        public void payresult(String result) {

        }

        /**
         * Returns true if the argument, read as a URL, resolves to any activity; failing that,
         * true if it names an installed package. Because of GET_UNINSTALLED_PACKAGES, a package
         * removed with its data kept also counts. A null or empty argument gives false.
         */
        @JavascriptInterface
        public boolean hasApp(String packageName) {
            LogUtil.e("gameId==hasApp= " + packageName);
            if (packageName == null || "".equals(packageName))
                return false;
            try {
                if (checkUrlScheme(packageName)) {
                    return true;
                }
                getActivity().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @JavascriptInterface
        public void closeView() {
            dismiss();
        }

        /**
         * On a pay-host page, URL goes to whatever handles ACTION_VIEW; on any other page the call
         * does nothing.
         */
        @JavascriptInterface
        public void openUrl(String URL) {
            if (!fromPayPage()) {
                return;
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(URL);
            i.setData(content_url);
            startActivity(i);
        }

        @JavascriptInterface
        public void alipayapp(String orderstring) {
            if (DevicesUtil.checkAliPayInstalled(getActivity())) {
                payTask(orderstring);
            } else {
                ToastCommom.ToastShow(getActivity(), "请先安装支付宝客户端", 2000, 0);
            }
        }

        @JavascriptInterface
        public void weChatAppPay(String tokeId) {
        }

        /**
         * Starts the package's launcher activity; if the package has none, falls back to openUrl
         * with url, which checks the host again.
         */
        @JavascriptInterface
        public void openApp(String packagename, String url) {
            if (!fromPayPage()) {
                return;
            }
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packagename);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                openUrl(url);
            }
        }

        /**
         * Starts the named component in packagename with id passed as both newsId and gameId; an
         * unknown activity or a refused start shows a toast instead.
         */
        @JavascriptInterface
        public void openAppView(String packagename, String bunderId, String detailView, String id) {
            if (!fromPayPage()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            try {
                ComponentName componentName = new ComponentName(packagename, detailView);
                intent.setComponent(componentName);
                intent.putExtra("newsId", id);
                intent.putExtra("gameId", id);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装相应的APP");
            } catch (SecurityException e) {
                showToast("请先升级相应的APP");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(BindPhoneEvent regisBean) {

    }

    private String getSign() {
        return "";
    }

    public interface ActionCallBlack {
        void paySucess(PaymentCallbackInfo paymentCallbackInfo);

        void payFail(PaymentErrorMsg paymentErrorMsg);
    }

    /**
     * The requested orientation is used when it is exactly LANDSCAPE or PORTRAIT. Any other value,
     * such as UNSPECIFIED or SENSOR, falls back to the display size: 1080x1920 gives PORTRAIT, and
     * a square display gives LANDSCAPE.
     */
    public int ScreenOrient(Activity activity) {

        int orient = activity.getRequestedOrientation();

        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();

            Display display = windowManager.getDefaultDisplay();

            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            orient = screenWidth < screenHeight ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        }

        return orient;
    }

    /**
     * Takes a whole URL, not just a scheme, and reports whether any activity answers ACTION_VIEW
     * for it. On API 30 and later the answer also depends on which packages the host app declares
     * it can see.
     */
    public boolean checkUrlScheme(String scheme) {
        // 检测Scheme
        Uri uri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        return !apps.isEmpty();

    }

    /**
     * A null or empty name gives false without a lookup; the GET_UNINSTALLED_PACKAGES lookup is
     * the same one hasApp uses.
     */
    public boolean checkApKisExist(Context context, String packageName) {

        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
