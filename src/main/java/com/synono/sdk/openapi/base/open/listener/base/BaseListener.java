package com.synono.sdk.openapi.base.open.listener.base;

/**
 * 广告监听基类
 */
public interface BaseListener {

    /**
     * 出错
     */
    void onError(int code, String msg);
}
