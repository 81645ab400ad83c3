package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.listener.base.BaseListener;

/**
 * 激励视频监听
 */
public interface RewardVideoListener extends BaseListener {
    void onClick();

    void onClose();

    void onComplete();

    void onRewardVerify();
}
