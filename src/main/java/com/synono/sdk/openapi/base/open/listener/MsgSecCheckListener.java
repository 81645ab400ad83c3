package com.synono.sdk.openapi.base.open.listener;

/**
 * 内容安全检测监听
 */
public interface MsgSecCheckListener {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
