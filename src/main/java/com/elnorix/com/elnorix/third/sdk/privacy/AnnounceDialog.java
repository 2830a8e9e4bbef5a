/*
 * Shows a dialog with a title, a tappable content text and agree and refuse buttons, and it cannot
 * be cancelled. Its layout and view ids are looked up by name at runtime through id(), so the
 * layout and ids must exist in the host app's package. Tapping the content opens agreementUrl, and
 * each button forwards to whichever listener is set at the moment of the tap. PrivacyDialog reuses
 * all of this with other texts through the protected constructor.
 */
package com.elnorix.com.elnorix.third.sdk.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The user agreement shown on first run: agree or refuse. The urls and listeners may be set after
 * show(); they are read when tapped.
 */
public class AnnounceDialog extends Dialog {
    /**
     * Read on every tap of the content text, so it may be set or changed after show(); null or
     * empty makes the tap do nothing.
     */
    public String agreementUrl;
    public String privacyUrl;
    private final String title;
    private final String content;
    private View.OnClickListener confirmListener;
    private View.OnClickListener refuseListener;

    /**
     * Supplies the default title and content for the first-run agreement.
     */
    public AnnounceDialog(Activity activity) {
        this(activity, "用户协议与隐私政策", "欢迎使用！请您阅读并同意《用户协议》与《隐私政策》后开始游戏。点击此处查看《用户协议》。");
    }

    /**
     * Lets a subclass such as PrivacyDialog supply its own title and content while keeping the
     * same layout and listeners.
     */
    protected AnnounceDialog(Activity activity, String title, String content) {
        super(activity);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the layout name is absent, id() returns 0, which is not a valid layout id.
        setContentView(id("layout", "dialog_privacy"));
        // Back presses and outside taps do not close the dialog, so only code such as the
        // listeners can dismiss it.
        setCancelable(false);
        ((TextView) findViewById(id("id", "privacy_title"))).setText(title);
        TextView contentView = findViewById(id("id", "privacy_content"));
        contentView.setText(content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(agreementUrl)) {
                    // ACTION_VIEW with the parsed URL lets the system choose an app to open the
                    // page.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(agreementUrl)));
                }
            }
        });
        findViewById(id("id", "privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means the tap is ignored. The dialog does not dismiss itself, so the
                // listener must dismiss it if it should close.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        findViewById(id("id", "privacy_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refuseListener != null) {
                    refuseListener.onClick(v);
                }
            }
        });
    }

    /**
     * Resolves a resource by type and name in the app's own package; getIdentifier returns 0 when
     * no such resource exists.
     */
    private int id(String type, String name) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setRefuseListener(View.OnClickListener listener) {
        refuseListener = listener;
    }
}
