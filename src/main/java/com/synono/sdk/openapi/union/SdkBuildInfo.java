/*
 * Compile-time constants describing this SDK build: its package name, environment, channel,
 * version code and name, and a debug flag.
 */
package com.synono.sdk.openapi.union;

public final class SdkBuildInfo {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.synono.sdk.openapi";
    /**
     * 包名 不推荐使用！
     */
    @Deprecated
    public static final String PACKAGE_NAME_DEPRECATED = "com.synono.sdk.openapi";
    /**
     * 环境
     */
    public static final String ENV = "debug";
    public static final String CHANNEL = "";
    public static final int VERSION_CODE = 133;
    public static final String VERSION_NAME = "1.3.3";
    /**
     * Parses the literal "true", so DEBUG is true.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
