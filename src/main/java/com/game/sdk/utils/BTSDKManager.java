/*
 * Bridges the game's pay call to the SDK pay dialog. showPay copies the order fields and the
 * stored game and app ids into a GamePayBean, opens PayDialog with it, and relays the dialog's
 * success and failure callbacks to the game's OnPaymentListener. The ids are read from
 * PreferenceManager, so they are empty strings unless MaiySDKManager.setRoleDate stored them
 * first.
 */
package com.game.sdk.utils;

import android.app.Activity;

import com.game.sdk.api.bean.PaymentCallbackInfo;
import com.game.sdk.api.bean.PaymentErrorMsg;
import com.game.sdk.dialog.pay.PayDialog;
import com.game.sdk.dialog.pay.bean.GamePayBean;

/**
 * Pay: opens the pay page for an order and hands its result to the game's listener.
 */
public class BTSDKManager {
    /**
     * Lazily created on the first getInstance call; synchronized there so concurrent first calls
     * still share one instance.
     */
    private static BTSDKManager instance;

    public static synchronized BTSDKManager getInstance() {
        if (instance == null) {
            instance = new BTSDKManager();
        }
        return instance;
    }

    /**
     * amount is in yuan with two decimals; the game and app ids come from the stored role data.
     */
    public void showPay(Activity activity, String roleId, String amount, String serverId, String productName,
                        String orderDesc, String orderNo, final OnPaymentListener listener) {
        GamePayBean bean = new GamePayBean();
        bean.setAmount(amount);
        bean.setAppId(PreferenceManager.getInstance().getGameAppid());
        bean.setGameId(PreferenceManager.getInstance().getGameId());
        // The attach field is always sent empty from this path.
        bean.setAttach("");
        bean.setRoleId(roleId);
        bean.setServerId(serverId);
        bean.setProductName(productName);
        bean.setProductDesc(orderDesc);
        bean.setOrderId(orderNo);
        PayDialog payDialog = PayDialog.newInstance(bean);
        // The listener is called from inside these callbacks, so it must be non-null by the time
        // the dialog reports a result.
        payDialog.setActionCallBlack(new PayDialog.ActionCallBlack() {
            @Override
            public void paySucess(PaymentCallbackInfo paymentCallbackInfo) {
                listener.paymentSuccess(paymentCallbackInfo);
            }

            @Override
            public void payFail(PaymentErrorMsg paymentErrorMsg) {
                listener.paymentError(paymentErrorMsg);
            }
        });
        // Uses the platform's Activity fragment manager, so the activity must still be able to
        // commit fragments when showPay runs.
        payDialog.show(activity.getFragmentManager(), "PayDialog");
    }

    public interface OnPaymentListener {
        void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

        void paymentError(PaymentErrorMsg paymentErrorMsg);
    }
}
