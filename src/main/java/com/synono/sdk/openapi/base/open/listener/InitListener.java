package com.synono.sdk.openapi.base.open.listener;

/**
 * 初始化监听
 */
public interface InitListener {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
