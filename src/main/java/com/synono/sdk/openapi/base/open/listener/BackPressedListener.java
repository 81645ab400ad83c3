package com.synono.sdk.openapi.base.open.listener;

/**
 * 返回键监听
 */
public interface BackPressedListener {
    void handleBackPressed(boolean handled);
}
