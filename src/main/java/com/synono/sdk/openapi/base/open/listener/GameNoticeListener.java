package com.synono.sdk.openapi.base.open.listener;

/**
 * 游戏公告监听
 */
public interface GameNoticeListener {
    void onSuccess(String data);

    void onFailure(int code, String msg);
}
