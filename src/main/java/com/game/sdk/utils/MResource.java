package com.game.sdk.utils;

import android.content.Context;

/**
 * Resource id by type and name in the host package.
 */
public class MResource {

    private MResource() {
    }

    /** @return the id, or 0 when no such resource exists */
    public static int getIdByName(Context context, String type, String name) {
        // Looked up by name in the host package, not the SDK's own.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
