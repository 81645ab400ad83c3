/*
 * Wraps System.currentTimeMillis; callers needing seconds, such as BIReporter.createTime, divide
 * by 1000.
 */
package com.synono.sdk.openapi.base.open.utils;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 获取当前时间戳（毫秒）
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
