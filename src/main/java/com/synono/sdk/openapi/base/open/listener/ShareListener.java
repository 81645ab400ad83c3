package com.synono.sdk.openapi.base.open.listener;

/**
 * 分享监听
 */
public interface ShareListener {
    void onShareSuccess();

    void onShareFailure(int code, String msg);
}
