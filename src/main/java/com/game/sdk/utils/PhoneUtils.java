/*
 * Validates mainland mobile numbers against one precompiled regex.
 */
package com.game.sdk.utils;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    /** 11-digit mainland mobile number. */
    public static boolean isMobile(String number) {
        // Null gives false; "13912345678" matches, and "12912345678" fails on its second digit.
        return number != null && MOBILE.matcher(number).matches();
    }
}
