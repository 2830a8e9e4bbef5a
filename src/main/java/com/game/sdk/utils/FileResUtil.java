package com.game.sdk.utils;

import android.content.Context;

/**
 * Resource id by file name; same lookup as MResource.
 */
public class FileResUtil {

    private FileResUtil() {
    }

    public static int getResIdFromFileName(Context context, String type, String name) {
        // 0 when the resource is missing, as in MResource.
        return MResource.getIdByName(context, type, name);
    }
}
