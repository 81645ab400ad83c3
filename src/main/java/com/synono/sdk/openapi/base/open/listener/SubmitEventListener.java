package com.synono.sdk.openapi.base.open.listener;

/**
 * 上报统计监听
 */
public interface SubmitEventListener {
    void onEventResult(String eventName, boolean success, Object data);
}
