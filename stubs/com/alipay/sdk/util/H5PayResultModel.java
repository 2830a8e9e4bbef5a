// Stand-in for the Alipay SDK's H5PayResultModel (not served by any registry reached here).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl = "";

    public String getReturnUrl() {
        return returnUrl;
    }
}
