// Stand-in for the Alipay SDK's PayTask, which no registry reached here serves: a billing
// stand-in that always answers unpaid and intercepts no page. Only the members the SDK calls.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Answers as Alipay does when the user leaves the cashier unpaid (resultStatus 6001).
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored here; Alipay's pay runs the cashier.
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /**
     * Takes no page over: the caller loads the url itself. The callback is never called.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
