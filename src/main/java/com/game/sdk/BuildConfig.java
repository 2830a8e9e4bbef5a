package com.game.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    public static final String LIBRARY_PACKAGE_NAME = "com.game.sdk";

    public static final boolean LOG_DEBUG = true;

    public static final String BUILD_TYPE = "debug";

    public static final String game_sdk_base = "https://api.sdkhost.example/";

    public static final String game_random_base = "https://api.sdkhost.example/";

    public static final String game_web = "wss://api.sdkhost.example/";

    public static final String game_web_h5 = "https://web.sdkhost.example/";

    public static final String game_web_port = "ws";
}
