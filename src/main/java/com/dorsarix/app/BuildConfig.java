package com.dorsarix.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorsarix.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final boolean FCM_ENABLED = true;

    public static final int VERSION_CODE = 20754;
    public static final String VERSION_NAME = "2.7.54";
}
