/*
 * Prefixes each message with the shared tag in brackets and passes it to LogUtils at debug, info
 * or error level. The tag can be replaced at any time.
 */
package com.synono.sdk.channel.library.helper;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 渠道平台日志帮助类（输出经由 LogUtils，受 SDK 调试开关控制，消息前加平台标签）
 */
public class PlatformLogHelper {

    private static volatile String logTag = "Platform";

    /**
     * 设置平台日志标签
     *
     * @param tag 标签
     */
    public static void setLogTag(String tag) {
        // A null tag is ignored, so the previous tag stays in every later prefix.
        if (tag != null) {
            logTag = tag;
        }
    }

    public static void d(String msg) {
        LogUtils.d("[" + logTag + "] " + msg);
    }

    public static void i(String msg) {
        LogUtils.i("[" + logTag + "] " + msg);
    }

    public static void e(String msg) {
        LogUtils.e("[" + logTag + "] " + msg);
    }
}
