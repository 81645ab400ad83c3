/*
 * Exposes a shared instance whose getTraceId delegates to TraceIdProvider's instance on every
 * call, so both always report the same id.
 */
package com.synono.sdk.openapi.union;

/**
 * BI系统的traceid，与 TraceIdProvider 为同一个值
 */
public class BITraceManager {

    public static volatile BITraceManager INSTANCE = new BITraceManager();

    public BITraceManager() {
    }

    public static BITraceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前进程的traceid
     */
    public String getTraceId() {
        return TraceIdProvider.getInstance().getTraceId();
    }
}
