package com.sysavan.aesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String FLAVOR = "ht";

    /**
     * Debug
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.sysavan.aesdk";
    public static final String BUILD_TYPE = "debug";

}
