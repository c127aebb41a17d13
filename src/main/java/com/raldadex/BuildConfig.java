package com.raldadex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.raldadex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "market";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "0.11";
}
