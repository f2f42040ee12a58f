package com.torbelio.notamseurope;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.torbelio.notamseurope";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "7.3";
    public static final int VERSION_CODE = 73;
}
