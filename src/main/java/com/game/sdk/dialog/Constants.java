package com.game.sdk.dialog;

import com.game.sdk.BuildConfig;

/**
 * Shared SDK settings and flags. The flags are written by the dialogs and UserInfoManager.
 * The H5 pages sit on System.getProperty("game_web_h5", BuildConfig.game_web_h5), read once
 * when this class loads.
 */
public class Constants {

    /** Login/page type last used: 0 phone, 1 account, 2 quick register, 4 web page. */
    public static int LOGINTYPE = 0;

    public static String SDK_VERSION = "1.0.0";

    /** Alt-account (xh) centre page. */
    public static String XH_CENTER_URL = h5Base() + "xh/center";

    /** Customer service page, loaded as is. */
    public static String GAME_KEFU_URL = h5Base() + "kefu";

    /** User centre page. */
    public static String GAME_USER_URL = h5Base() + "user";

    /** Activity page, shown after login when there is something to claim. */
    public static String GAME_ACTIVITY_URL = h5Base() + "activity";

    /** Pay page; PayDialog appends the signed query. */
    public static String GAME_PAY_URL = h5Base() + "pay";

    /** Set when the captcha page reported its result. */
    public static boolean isVerifyFalse = false;

    /** Captcha result; BooRepository adds both to the next requests while both are set. */
    public static String captcharandstr = "";
    /**
     * Paired with captcharandstr: BooRepository sends them only while both are set, so set and
     * clear them together.
     */
    public static String captchaticket = "";

    /** True once a floating message with a page was shown; getSuspension then stops asking. */
    public static boolean isClickActivity = false;

    /** False while a bottom web sheet is shown, true again when it is dismissed. */
    public static boolean isShow = true;

    /** Key of the saved-accounts file (KeyAes). */
    public static String AES256KEY = "Gs7kQ2vN9xR4mW8pL3tY6zB1cH5jF0dA";

    /**
     * Static members only; the private constructor keeps the class from being instantiated.
     */
    private Constants() {
    }

    /**
     * The page URLs above are built once, when the class loads. A "game_web_h5" property set after
     * Constants is first used has no effect on them.
     */
    private static String h5Base() {
        String base = System.getProperty("game_web_h5", BuildConfig.game_web_h5);
        // Ensures exactly one slash before the path: a base of "h" or "h/" both give "h/kefu".
        return base.endsWith("/") ? base : base + "/";
    }
}
