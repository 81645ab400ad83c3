/*
 * Generates one random ID when the singleton is built and returns the same value on every later
 * call.
 */
package com.synono.sdk.openapi.union;

import java.util.UUID;

/**
 * BI系统的traceid：每个进程一个，进程内不变
 */
public class TraceIdProvider {

    public static volatile TraceIdProvider INSTANCE = new TraceIdProvider();

    /**
     * A random UUID has 36 characters. Removing its 4 dashes leaves a 32-character hex string.
     */
    public final String traceId = UUID.randomUUID().toString().replace("-", "");

    public TraceIdProvider() {
    }

    public static TraceIdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前进程的traceid
     */
    public String getTraceId() {
        return traceId;
    }
}
