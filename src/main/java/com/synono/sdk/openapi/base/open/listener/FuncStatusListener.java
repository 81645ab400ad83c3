package com.synono.sdk.openapi.base.open.listener;

/**
 * 功能开关监听
 */
public interface FuncStatusListener {
    void onSuccess(String key, boolean status);

    void onFailure(String key, int code, String msg);
}
