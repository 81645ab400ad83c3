package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.listener.base.BaseListener;

/**
 * 原生自渲染广告监听
 */
public interface NativeListener extends BaseListener {

}
