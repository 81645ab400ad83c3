/*
 * Static logging facade. Each of the five levels passes its message unchanged to the matching
 * LogUtils method, so callers in this package go through one helper.
 */
package com.synono.sdk.core.ad.helper;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 日志工具类
 */
public class ADLogHelper {

    public static void v(String msg) {
        LogUtils.v(msg);
    }

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void i(String msg) {
        LogUtils.i(msg);
    }

    public static void w(String msg) {
        LogUtils.w(msg);
    }

    public static void e(String msg) {
        LogUtils.e(msg);
    }
}
