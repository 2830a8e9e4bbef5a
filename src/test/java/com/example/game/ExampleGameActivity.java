package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.elnorix.third.base.SdkCallback;
import com.elnorix.third.sdk.ThirdSDK;

import java.util.HashMap;

/**
 * A game's side of the SDK, as short as a game can have it: it starts the SDK, asks for a login,
 * reports its role, pays and exits, and prints every result the SDK gives it.
 */
public class ExampleGameActivity extends Activity {
    /**
     * One callback serves every call below, and each result is only printed.
     */
    private final SdkCallback callback = new SdkCallback() {
        @Override
        public void onInitCallback(boolean success, String msg) {
            System.out.println("game got init: " + success + " " + msg);
        }

        @Override
        public void onLoginCallback(boolean success, String msg) {
            System.out.println("game got login: " + success + " " + msg);
        }

        @Override
        public void onLogOutCallback(boolean success, String msg) {
            System.out.println("game got logout: " + success + " " + msg);
        }

        @Override
        public void onPayFinishCallback(boolean success, String msg) {
            System.out.println("game got pay: " + success + " " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init runs when the activity is created; login and the other calls come later.
        ThirdSDK.getInstance().SDKInit(this, callback, null);
    }

    public void login() {
        ThirdSDK.getInstance().SDKLogin(this, callback, "");
    }

    public void uploadRole() {
        // The role goes as one JSON string, and every value in it is a string, numbers included.
        ThirdSDK.getInstance().SDKUploadInfo(this, callback, "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"12\","
                + "\"serverId\":\"s1\",\"serverName\":\"server one\",\"vipLevel\":\"0\",\"createTime\":\"1700000000\"}");
    }

    /** 19.90 yuan, given in cents as the SDK asks. */
    public void pay() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("role_id", "r1");
        order.put("server_id", "s1");
        order.put("pay_money", "1990");
        order.put("product_name", "60 gems");
        order.put("order_num", "order-1");
        order.put("order_desc", "60 gems");
        // 3rdext is itself a JSON string nested in the order map.
        order.put("3rdext", "{\"product_id\":\"gems60\"}");
        ThirdSDK.getInstance().SDKPay(this, order, callback);
    }

    public void exit() {
        // After exit the SDK no longer keeps the login, which ExampleGameRun checks.
        ThirdSDK.getInstance().SDKExit(this, callback, "");
    }
}
