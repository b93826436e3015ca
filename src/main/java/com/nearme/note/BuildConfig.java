package com.nearme.note;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nearme.note";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 509;
    public static final String VERSION_NAME = "5.0.9";

    public static final boolean ENV_DEBUG = false;
    public static final int ENV_VALUE = 0;
}
