package com.synono.sdk.openapi.base.open.listener;

/**
 * 启动页监听
 */
public interface AppSplashListener {
    void onSplashStart();

    void onSplashEnd();
}
