package com.synono.sdk.openapi.base.open.listener;

/**
 * AB测试监听
 */
public interface ABTestListener {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
