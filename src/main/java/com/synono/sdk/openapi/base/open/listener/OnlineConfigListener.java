package com.synono.sdk.openapi.base.open.listener;

/**
 * 在线参数监听
 */
public interface OnlineConfigListener {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
