// Stand-in for the cloud-play message SDK (not served by any registry reached here): the app is
// never running on that cloud, so nothing is handed on.
package com.xcloudplay.messagesdk;

public class MessageSdkHelper {

    public static boolean isRunningOnCloud() {
        return false;
    }

    /**
     * Off the cloud there is no host to hand the payment url to.
     */
    public static boolean paymentInterception(String url, boolean isPay) {
        return false;
    }
}
