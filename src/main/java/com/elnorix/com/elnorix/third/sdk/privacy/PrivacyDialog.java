package com.elnorix.com.elnorix.third.sdk.privacy;

import android.app.Activity;

/**
 * Shown after the agreement is refused: confirm goes back to the agreement, refuse leaves.
 */
public class PrivacyDialog extends AnnounceDialog {
    /**
     * Same layout and buttons as AnnounceDialog; only the title and the text differ.
     */
    public PrivacyDialog(Activity activity) {
        super(activity, "温馨提示", "您需要同意《用户协议》与《隐私政策》才能继续游戏。点击此处查看《用户协议》。");
    }
}
