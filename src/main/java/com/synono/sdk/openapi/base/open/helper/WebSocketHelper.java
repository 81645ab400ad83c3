/*
 * Exposes a shared instance that opens and closes the server websocket. connect delegates to
 * WebSocketManager.connect, and close delegates to WebSocketManager.disconnect.
 */
package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.union.WebSocketManager;

/**
 * websocket相关的帮助类
 */
public class WebSocketHelper {
    public static volatile WebSocketHelper helper = new WebSocketHelper();

    public static WebSocketHelper getInstance() {
        return helper;
    }

    public WebSocketHelper() {

    }

    /**
     * 和服务端建立ws连接
     */
    public void connect() {
        WebSocketManager.getInstance().connect();
    }

    /**
     * 和服务端关闭ws连接
     */
    public void close() {
        WebSocketManager.getInstance().disconnect();
    }

}
