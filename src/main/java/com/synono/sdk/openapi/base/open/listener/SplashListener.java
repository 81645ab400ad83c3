package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.listener.base.BaseListener;

/**
 * 开屏广告监听
 */
public interface SplashListener extends BaseListener {
    void onTimeOver();

    void onLoadSuccess();

    void onClick();

    void onSkip();

    void onClose();
}
