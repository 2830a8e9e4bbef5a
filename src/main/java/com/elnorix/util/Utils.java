package com.elnorix.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the channel's parameter file from the assets.
 */
public class Utils {

    /**
     * The file holds plain KEY=VALUE lines; returns the value of key, or "" when the file or the
     * key is missing.
     */
    public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
        // A missing asset file throws IOException from open(), which ends up in the catch below.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines without '=' and lines that start with it. The first matching
                // line wins, and both sides are trimmed, so " APP_ID = 12 " gives "12" for key
                // "APP_ID".
                if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            // Any read error falls through to the empty result below.
            e.printStackTrace();
        }
        return "";
    }
}
