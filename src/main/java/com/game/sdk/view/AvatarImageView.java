/*
 * An ImageView subtype with no behaviour of its own; its three constructors only forward to
 * ImageView, and the two-argument one is the one used when a layout inflates it.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar image of the floating badge (layout matching_view).
 */
public class AvatarImageView extends ImageView {

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
