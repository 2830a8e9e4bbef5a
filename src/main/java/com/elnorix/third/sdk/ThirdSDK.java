/*
 * Bridges the game's BaseSDK calls to the MaiySDKManager and BTSDKManager SDKs and turns their
 * results into SdkCallback calls. SDKInit must run first. It stores the activity in the static act
 * that the agreement dialogs and preference reads use, and registers a listener for account-switch
 * and server events. On first run it also shows the agreement flow. Login and payment open SDK
 * views whose listeners report success or failure through getSdkCallback(), with login results
 * passed as a small JSON string. Role data reported by the game is forwarded with setRoleDate, and
 * exit clears the SDK's stored data.
 */
package com.elnorix.third.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.game.sdk.api.bean.LoginErrorMsg;
import com.game.sdk.api.bean.LogincallBack;
import com.game.sdk.api.bean.PaymentCallbackInfo;
import com.game.sdk.api.bean.PaymentErrorMsg;
import com.game.sdk.api.event.GameSwitchXHEvent;
import com.game.sdk.app.SDKApplication;
import com.game.sdk.dialog.face.GameSDKListener;
import com.game.sdk.login.UserInfoManager;
import com.game.sdk.utils.BTSDKManager;
import com.game.sdk.utils.DataUtil;
import com.game.sdk.utils.DialogUtils;
import com.game.sdk.utils.LogUtil;
import com.game.sdk.utils.MaiySDKManager;
import com.game.sdk.utils.callback.LoginInterFace;
import com.game.sdk.view.RoundView;
import com.elnorix.com.elnorix.third.sdk.privacy.AnnounceDialog;
import com.elnorix.com.elnorix.third.sdk.privacy.PrivacyDialog;
import com.elnorix.third.base.BaseSDK;
import com.elnorix.third.base.SdkCallback;
import com.elnorix.util.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance made by getInstance(); the private constructor keeps other code from creating
 * more.
 */
public class ThirdSDK extends BaseSDK {
    private static ThirdSDK instance = null;
    /**
     * Activity from the last SDKInit, shared by the dialog and preference helpers, which throw
     * NullPointerException if it is still null.
     */
    private static Activity act;
    private boolean isInit = false;
    private boolean calledLogin = false;
    private String code;
    private String key;
    private String isU3dGame;

    private ThirdSDK() {
    }

    @Override
    public void SDKInit(final Activity ac, SdkCallback sdkCallback, Object extraData) {
        // **必须调用** 必须调用
        super.SDKInit(ac, sdkCallback, extraData);
        act = ac;
        // Product code and key come from the same config file that QiSuApplication reads the IDs
        // from.
        this.code = Utils.getParamCnfValuebyKey(ac,"elnorix_param.cnf","PRODUCT_CODE");
        this.key = Utils.getParamCnfValuebyKey(ac,"elnorix_param.cnf","PRODUCT_KEY");

        // 注册客户端sdk广播，参数为主界面Activity
        MaiySDKManager.getInstance().registerReceiver(ac);
        // Handles events the SDK raises outside any login or pay call, so it reports through
        // getSdkCallback() rather than a per-call callback.
        MaiySDKManager.getInstance().setSDKListener(new GameSDKListener() {
            @Override
            public void onWebSocketHeart(String msg) {
                // Shows the SDK's message in a dialog, then clears the SDK's stored data for the
                // application context.
                DialogUtils.getInstance().openRaiseDialog(ac, msg);
                DataUtil.clearData(SDKApplication.getAppContext());
            }

            @Override
            public void onSwitchAccount(boolean b) {
                LogUtil.e("query11111 username: == onSwitchAccount 切换账号");
                // An account switch reaches the game as a successful logout with an empty message.
                getSdkCallback().onLogOutCallback(true, "");
            }

            @Override
            public void onSwitchXhUser(GameSwitchXHEvent gameSwitchXHEvent) {
                    LogUtil.e("query11111 username: == onSwitchAccount 切换小号");
                    MaiySDKManager.getInstance().showLoginXhView(ac, gameSwitchXHEvent.getmLoginXhBean(), new LoginInterFace() {
                        @Override
                        public void loginSuccess(LogincallBack logincallBack) {
                            // Same JSON shape as in SDKLogin, so the game can parse both results
                            // the same way.
                            getSdkCallback().onLoginCallback(true, String.format("{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}",
                                    logincallBack.getSign(), logincallBack.getLogintime(), logincallBack.getUsername()));
                        }

                        @Override
                        public void loginError(LoginErrorMsg loginErrorMsg) {
                            getSdkCallback().onLoginCallback(false,"");
                        }
                    });
            }
        });
        // The agreement is shown on first run, until it is agreed.
        if (!agreed()) {
            showAgreement();
        }
        // Init success is reported at once, without waiting for the agreement dialog to be
        // answered.
        getSdkCallback().onInitCallback(true, "");
    }


    /**
     * Kept as fields so showAgreement can check whether either dialog is still showing.
     */
    private PrivacyDialog privacyDialog;
    private AnnounceDialog announceDialog;
    private String privacyUrl = "";
    private String agreementUrl = "";

    /**
     * Second step after the agreement is refused: agreeing returns to the agreement dialog, and
     * refusing ends the process.
     */
    private void showConfirmAgain() {
        privacyDialog = new PrivacyDialog(act);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();
        privacyDialog.agreementUrl = this.agreementUrl;
        privacyDialog.privacyUrl = this.privacyUrl;
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before showAgreement is called, because that method returns early
                // while privacyDialog is still showing.
                privacyDialog.dismiss();
                showAgreement();
            }
        });
        privacyDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process with status 0, and no callback is sent to the game.
                System.exit(0);
            }
        });
    }

    private void showAgreement() {
        // && binds tighter than ||, so either dialog showing is enough to return, which keeps
        // repeated calls from stacking dialogs.
        if (announceDialog != null && announceDialog.isShowing() || (privacyDialog != null && privacyDialog.isShowing())) {
            return;
        }
        announceDialog = new AnnounceDialog(act);
        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announceDialog.show();
        announceDialog.agreementUrl = this.agreementUrl;
        announceDialog.privacyUrl = this.privacyUrl;
        announceDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announceDialog.dismiss();
                // Only this path writes agreed=true, so later SDKInit calls skip the flow.
                setAgree(true);
            }
        });
        announceDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showConfirmAgain does not check the guard, so it opens even though
                // announceDialog is dismissed only afterwards.
                showConfirmAgain();
                announceDialog.dismiss();
            }
        });
    }

    /**
     * Reads the sh_quick store and returns false when the key has never been written.
     */
    private boolean agreed() {
        return act.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    private void setAgree(boolean ag) {
        SharedPreferences sharedPreferences = act.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreed", ag);
        // apply() writes to disk asynchronously but updates the in-memory value at once, so an
        // agreed() call right after returns true.
        editor.apply();
    }



    @Override
    public void SDKLogin(final Activity ac, SdkCallback sdkCallback, String extraData) {
        // **必须调用** 必须调用
        super.SDKLogin(ac, sdkCallback, extraData);
        calledLogin = true;

        MaiySDKManager.getInstance().showLoginView(ac, new LoginInterFace() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Log.i("logincallBack", "logincallBack00000 " + logincallBack.getUsername());
                LogUtil.e("活动dialog==00000============5555555555");
                // Example: sign "abc", logintime "123" and username "u1" give
                // {"sign":"abc","logintime":"123","username":"u1"}.
                getSdkCallback().onLoginCallback(true, String.format("{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}",
                        logincallBack.getSign(), logincallBack.getLogintime(), logincallBack.getUsername()));
                // The game is told of the login first, and these follow-up SDK calls then run on
                // the same activity.
                UserInfoManager.getInstance().getActivityStatus();
                UserInfoManager.getInstance().getSuspension();
                MaiySDKManager.getInstance().openActivityDialog(ac);
                MaiySDKManager.getInstance().initGame(ac);
                RoundView.getInstance().showRoundView(ac);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // Failure carries an empty message, and the LoginErrorMsg is not passed on.
                getSdkCallback().onLoginCallback(false, "");
            }
        });
    }

    @Override
    public void SDKLogout() {
        // **必须调用** 必须调用
        super.SDKLogout();
    }

    @Override
    public void SDKPay(final Activity ac, HashMap<String, Object> map, SdkCallback sdkCallback) {
        // **必须调用** 必须调用
        super.SDKPay(ac, map, sdkCallback);

        // Each value is cast to String, so a non-String entry throws ClassCastException, and an
        // absent key gives null.
        String uname = (String) map.get("uname");
        String uid = (String) map.get("uid");
        String role_id = (String) map.get("role_id");
        String roleName = (String) map.get("role_name");

        String roleLevel = (String) map.get("role_level");
        String server_id = (String) map.get("server_id");
        String serverName = (String) map.get("server_name");
        String gameNo = (String) map.get("game_no");

        String pay_money = (String) map.get("pay_money");
        String product_name = (String) map.get("product_name");
        String order_no = (String) map.get("order_num");
        String order_desc = (String) map.get("order_desc");
        String trdext = (String) map.get("3rdext");

        String product_id = "";

        try {
            // Malformed "3rdext" only logs; product_id then stays "", as it does when it is missing.
            JSONObject root = new JSONObject(trdext == null ? "{}" : trdext);
            product_id = root.optString("product_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pay_money must be whole cents as an integer string: "19.99" or null throws
        // NumberFormatException here, before any payment view opens.
        int iPrice = Integer.valueOf(pay_money) / 100;
//用户购买的价格，单位为元，需将分转化为元。
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
        // Example: pay_money "1999" gives 1999 / 100.0 = 19.99, formatted as "19.99", and "600"
        // gives "6.00".
        double priceInput = Float.parseFloat(pay_money) / 100.0;
        String price = df.format(priceInput);
        // showPay receives role_id, the formatted yuan price, server_id, product_name, order_desc
        // and order_no.
        BTSDKManager.getInstance().showPay(ac, role_id, price, server_id, product_name, order_desc, order_no, new BTSDKManager.OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                // Both outcomes report with an empty message, and the SDK's payment details are
                // not passed on.
                getSdkCallback().onPayFinishCallback(true, "");
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                getSdkCallback().onPayFinishCallback(false, "");
            }
        });
    }

    public void SDKExit(Activity ac, SdkCallback sdkCallback, String extraData) {
        // Clears the SDK's stored data; unlike the other overrides, it does not call BaseSDK and
        // reports nothing through a callback.
        DataUtil.clearData(ac);
    }

    // 角色信息上报
    @Override
    public void SDKUploadInfo(Activity ac, SdkCallback sdkCallback, String dataStr) {
        // **必须调用** 必须调用
        super.SDKUploadInfo(ac, sdkCallback, dataStr);
        try {
            // A dataStr that is not a JSON object throws JSONException here, and nothing is
            // reported.
            JSONObject mJsonObj = new JSONObject(dataStr);
            // getString throws JSONException for a missing key that is sent, and the role is then
            // not reported; vipLevel and createTime may be left out, and the optString fields
            // below default to "1".
            String uname = mJsonObj.getString("serverName");
            String roleId = mJsonObj.getString("roleId");
            String roleName = mJsonObj.getString("roleName");
            String roleLevel = mJsonObj.getString("roleLevel");
            String serverName = mJsonObj.getString("serverName");
            String serverId = mJsonObj.getString("serverId");
            String vipLevel = mJsonObj.optString("vipLevel");
            String createTime = mJsonObj.optString("createTime");

            String hasGold = mJsonObj.optString("hasGold", "1");
            String sword = mJsonObj.optString("sword", "1");
            String type = mJsonObj.optString("type", "1");
            // type须为整数，否则抛出NumberFormatException
            Integer.valueOf(type);
            // 这里推送sdk数据
            String gameid = Utils.getParamCnfValuebyKey(ac,"elnorix_param.cnf","GID");
            String appid = Utils.getParamCnfValuebyKey(ac,"elnorix_param.cnf","APPID");
            // Same call that QiSuApplication makes at startup, here with the reported role, and
            // serverId fills two positions.
            MaiySDKManager.getInstance().setRoleDate(ac, roleId, roleName,gameid, serverId, appid, roleLevel, serverId, serverName, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Activity ac) {
        // This and the following lifecycle hooks, through onCreate, only forward to BaseSDK.
        super.onStart(ac);
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);
    }

    @Override
    public void onPause(Activity ac) {
        super.onPause(ac);
    }

    @Override
    public void onStop(Activity ac) {
        super.onStop(ac);
    }

    @Override
    public void onRestart(Activity ac) {
        super.onRestart(ac);
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);
    }

    @Override
    public void onNewIntent(Activity ac, Intent intent) {
        super.onNewIntent(ac, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity ac, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(ac, requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Activity ac) {
        super.onCreate(ac);
    }

    /**
     * Lazy creation: the inner null check, made while holding the class lock, stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static ThirdSDK getInstance() {
        if (instance == null) {
            synchronized (ThirdSDK.class) {
                if (instance == null) {
                    instance = new ThirdSDK();
                }
            }
        }
        return instance;
    }





    /**
     * 描述：同步用户隐私协议同意状态.
     */
    private void setAgreedState(Context context, Boolean state) {
        // Uses the ds_mi_sdk store, not the sh_quick store used by agreed() and setAgree, so the
        // two stores keep separate flags.
        SharedPreferences sp = context.getSharedPreferences("ds_mi_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("agreed", state);
        editor.apply();
    }

    /**
     * 描述：检查用户是否已经阅读且同意隐私协议.
     */
    private Boolean hasReadAgreement(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ds_mi_sdk", Context.MODE_PRIVATE);
        // Returns false when the flag has never been written to ds_mi_sdk.
        return sp.getBoolean("agreed", false);
    }


}
