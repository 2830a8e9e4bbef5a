/*
 * Maps the BaseSDK entry points (init, login, pay, role upload and exit) onto MaiySDKManager and
 * BTSDKManager, and turns their listener results into SdkCallback calls. SDKInit stores the
 * activity in a static field that the dialog and preference helpers read, so SDKInit must run
 * before any of them. On first run it also shows an agreement dialog; refusing it leads to a
 * second-chance dialog whose refuse button ends the process. Whether the user has agreed is kept
 * in the "sh_quick" preferences. A successful login is reported as a JSON string carrying sign,
 * logintime and username. The class is a lazily created singleton.
 */
package com.quavedor.third.sdk;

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

public class ThirdSDK extends BaseSDK {
    /**
     * Set by SDKInit. The dialogs and the agreed/setAgree helpers read this shared activity, so
     * they work only after SDKInit has run.
     */
    private static Activity act;
    private String code;
    private String key;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ThirdSDK instance = null;
    private PrivacyDialog privacyDialog;
    private AnnounceDialog announceDialog;
    private boolean isInit = false;
    private boolean calledLogin = false;
    private String privacyUrl = "";
    private String agreementUrl = "";

    private String isU3dGame ;

    @Override
    public void SDKInit(final Activity ac, SdkCallback sdkCallback, Object extraData) {
        super.SDKInit(ac, sdkCallback, extraData);
        act = ac;
        code = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "PRODUCT_CODE");
        key = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "PRODUCT_KEY");
        //注册广播
        MaiySDKManager.getInstance().registerReceiver(ac);
        //SDK登出监听
        MaiySDKManager.getInstance().setSDKListener(new GameSDKListener() {

            // For a web-socket heart message, the SDK shows the message in a dialog and then
            // clears its stored data through DataUtil.
            @Override
            public void onWebSocketHeart(String msg) {
                DialogUtils.getInstance().openRaiseDialog(ac, msg);
                DataUtil.clearData(SDKApplication.getAppContext());
            }

            @Override
            public void onSwitchAccount(boolean isLogin) {
                LogUtil.e("query11111 username: == onSwitchAccount 切换账号");

                // Reported as a successful logout whatever isLogin holds, with an empty message.
                getSdkCallback().onLogOutCallback(true, "");
            }

            @Override
            public void onSwitchXhUser(GameSwitchXHEvent gameSwitchXHEvent) {
                LogUtil.e("query11111 username: == onSwitchAccount 切换小号");

                // Switching to a sub-account opens the SDK's sub-account login view. Its result
                // reaches the game through onLoginCallback in the same JSON form that SDKLogin
                // uses.
                MaiySDKManager.getInstance().showLoginXhView(ac, gameSwitchXHEvent.getmLoginXhBean(), new LoginInterFace() {
                    @Override
                    public void loginSuccess(LogincallBack logincallBack) {
                        // For example, sign "ab", logintime "123" and username "u1" produce
                        // {"sign":"ab","logintime":"123","username":"u1"}.
                        getSdkCallback().onLoginCallback(true, String.format("{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}", logincallBack.getSign(), logincallBack.getLogintime(), logincallBack.getUsername()));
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
            // showAgreement returns without doing anything if either agreement dialog is already
            // on screen.
            showAgreement();
        }
        // Init success is reported right away and does not wait for the user to answer the
        // agreement dialog.
        getSdkCallback().onInitCallback(true,"");
    }

    /**
     * Shown after the first agreement dialog is refused. Confirm goes back to the agreement
     * dialog, and refuse ends the process.
     */
    private void showConfirmAgain() {

        privacyDialog = new PrivacyDialog(act);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        privacyDialog.show();
        privacyDialog.agreementUrl = agreementUrl;
        privacyDialog.privacyUrl = privacyUrl;
        //设置确认按钮被点击后，向外界提供监听
        privacyDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first because showAgreement returns early while
                // privacyDialog is still showing. Reversing these two calls would leave the user
                // with no dialog at all.
                privacyDialog.dismiss();
                showAgreement();
            }
        });

        //设置取消按钮被点击后，向外界提供监听
        privacyDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // System.exit(0) ends the whole process, so the game exits without any callback.
                System.exit(0);
            }
        });
    }
    private void showAgreement() {
        // These two guards stop repeated calls, such as from a second SDKInit, from stacking
        // dialogs on top of each other.
        if (announceDialog!=null && announceDialog.isShowing()) {
            return;
        }

        if (privacyDialog!= null && privacyDialog.isShowing()) {
            return;
        }

        announceDialog = new AnnounceDialog(act);
        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announceDialog.show();
        announceDialog.agreementUrl = agreementUrl;
        announceDialog.privacyUrl = privacyUrl;
        //设置确认按钮被点击后，向外界提供监听
        announceDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认协议
                announceDialog.dismiss();
                // Only confirm writes the flag. Refusing never stores false, so the dialogs keep
                // appearing on each launch until the user agrees.
                setAgree(true);
            }
        });

        //设置取消按钮被点击后，向外界提供监听
        announceDialog.setRefuseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmAgain();
                //再次查看
                announceDialog.dismiss();
            }
        });
    }
    /**
     * Returns false until setAgree(true) has written the flag. The application context is used so
     * that every activity reads the same "sh_quick" file.
     */
    private boolean agreed() {
        SharedPreferences preferences = act.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        return preferences.getBoolean("agreed", false);
    }

    private void setAgree(boolean agreed) {
        SharedPreferences preferences = act.getApplicationContext().getSharedPreferences("sh_quick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("agreed", agreed);
        // apply saves to disk in the background, but a later agreed() call sees the new value
        // straight away.
        editor.apply();
    }

    @Override
    public void SDKLogin(final Activity ac, SdkCallback sdkCallback, String extraData) {
        super.SDKLogin(ac, sdkCallback, extraData);
        calledLogin = true;
        //调起登录界面
        MaiySDKManager.getInstance().showLoginView(ac,new LoginInterFace() {

            //登录成功回调
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Log.i("logincallBack","logincallBack00000 "+logincallBack.getUsername());
                LogUtil.e("活动dialog==00000============5555555555");

                // The game is told about the login first. After that the SDK fetches activity
                // status and the floating-ball setting, opens the activity dialog, runs initGame
                // and shows the floating RoundView.
                getSdkCallback().onLoginCallback(true,String.format("{\"sign\":\"%s\",\"logintime\":\"%s\",\"username\":\"%s\"}", logincallBack.getSign(), logincallBack.getLogintime(), logincallBack.getUsername()));
                //获取活动状态
                UserInfoManager.getInstance().getActivityStatus();
                //获取悬浮球
                UserInfoManager.getInstance().getSuspension();
                MaiySDKManager.getInstance().openActivityDialog(ac);
                MaiySDKManager.getInstance().initGame(ac);
                RoundView.getInstance().showRoundView(ac);
            }

            //登录失败回调
            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // Failure is reported with an empty message, so the details in LoginErrorMsg are
                // not passed on.
                getSdkCallback().onLoginCallback(false,"");
            }
        });

    }

    @Override
    public void SDKLogout() {
        super.SDKLogout();

    }

    @Override
    public void SDKPay(final Activity ac, HashMap<String, Object> hashMap, SdkCallback sdkCallback) {
        super.SDKPay(ac, hashMap, sdkCallback);
        //支付信息参数对应
        String uname = (String) hashMap.get("uname");
        String uid = (String) hashMap.get("uid");
        String role_id = (String) hashMap.get("role_id");
        String roleName = (String) hashMap.get("role_name");
        String roleLevel = (String) hashMap.get("role_level");
        String server_id = (String) hashMap.get("server_id");
        String serverName = (String) hashMap.get("server_name");
        String gameNo = (String) hashMap.get("game_no");
        String pay_money = (String) hashMap.get("pay_money");
        String product_name = (String) hashMap.get("product_name");
        String order_no = (String) hashMap.get("order_num");

        String order_desc = (String) hashMap.get("order_desc");
        String trdext = (String) hashMap.get("3rdext");

        String product_id ="" ;
        try {
            // A missing or malformed "3rdext" leaves product_id as "".
            JSONObject mJsonObjext = new JSONObject(trdext == null ? "{}" : trdext);
            // optString returns "" when product_id is absent.
            product_id = mJsonObjext.optString("product_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pay_money must be an integer string. A null value or text such as "6.48" makes
        // Integer.valueOf throw before the payment view opens.
        int money = Integer.valueOf(pay_money)/100;
        DecimalFormat df = new DecimalFormat("0.00");
        // pay_money is read as hundredths of the displayed amount, so "648" gives 6.48 and is
        // formatted as "6.48", and "1000" becomes "10.00".
        String format = df.format(Float.parseFloat(pay_money)/100.0);

        //支付信息
        BTSDKManager.getInstance().showPay(ac, role_id, format , server_id,
                product_name,order_desc, order_no, new BTSDKManager.OnPaymentListener() {

                    @Override
                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                        // Only success or failure reaches the game, and the payment info objects
                        // are not passed on.
                        getSdkCallback().onPayFinishCallback(true,"");

                    }

                    @Override
                    public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                        getSdkCallback().onPayFinishCallback(false,"");
                    }
                });
    }

    @Override
    public void SDKExit(Activity ac, SdkCallback sdkCallback, String extraData) {
        // Exit only clears the SDK's stored data, and nothing is reported through sdkCallback.
        DataUtil.clearData(ac);
    }
    /**
     * @note 游戏角色信息上报
     */
    @Override
    public void SDKUploadInfo(Activity ac, SdkCallback sdkCallback, String msg) {
        super.SDKUploadInfo(ac, sdkCallback,msg);
        //游戏角色信息
        try {
            JSONObject mJsonObj = new JSONObject(msg);
            // mServerID is read from "serverName", not "serverId". A missing key that is sent
            // makes getString throw and the catch skip the role report; vipLevel and createTime
            // may be left out.
            String mServerID = mJsonObj.getString("serverName");
            String mRoleID = mJsonObj.getString("roleId");
            String mRoleName = mJsonObj.getString("roleName");
            String mRoleLevel = mJsonObj.getString("roleLevel");
            String mServerName = mJsonObj.getString("serverName");
            String serverId = mJsonObj.getString("serverId");
            String mVipLevel = mJsonObj.optString("vipLevel");
            String mRoleCTime = mJsonObj.optString("createTime");
            // hasGold, sword and type fall back to "1" when they are absent.
            String has_gold = mJsonObj.optString("hasGold", "1");
            String sword = mJsonObj.optString("sword", "1");
            String type = mJsonObj.optString("type", "1");
            if ( Integer.valueOf(type) == 1 || Integer.valueOf(type) ==3 ){

            }else if (Integer.valueOf(type) == 2){

            }
            // The ids are read from the config again on each upload, the same way QiSuApplication
            // reads them.
            String gameid = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "GID");
            String appid = Utils.getParamCnfValuebyKey(ac, "quavedor_param.cnf", "APPID");
            // serverId fills both the fourth and the eighth arguments, and mServerName fills the
            // ninth. The last two arguments are empty strings, as in QiSuApplication.
            MaiySDKManager.getInstance().setRoleDate(ac,mRoleID,mRoleName,gameid,serverId,appid,mRoleLevel,serverId,mServerName,"","");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * This hook and the lifecycle hooks below only forward to BaseSDK.
     */
    @Override
    public void onStart(Activity ac) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * The constructor is private, so instances come only from getInstance.
     */
    private ThirdSDK() {
    }

    /**
     * The null check runs again inside the lock, so two threads that both see null still create
     * only one instance.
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
     * Writes to the "ds_mi_sdk" file, so this flag is separate from the "sh_quick" flag that
     * agreed and setAgree use.
     */
    private void setAgreedState(Context context, Boolean isAgreed) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ds_mi_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("agreed", isAgreed);
        editor.apply();
    }

    /**
     * Returns false until setAgreedState has stored true in "ds_mi_sdk".
     */
    private Boolean hasReadAgreement(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ds_mi_sdk", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("agreed", false);
    }
}
