package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.listener.base.BaseListener;

/**
 * 全屏视频监听
 */
public interface FullScreenVideoListener extends BaseListener {
    void onSkip();

    void onComplete();

    void onClick();

    void onClose();
}
