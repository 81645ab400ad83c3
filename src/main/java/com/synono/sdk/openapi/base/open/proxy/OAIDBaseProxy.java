package com.synono.sdk.openapi.base.open.proxy;

import android.content.Context;

/**
 * OAID 代理
 */
public interface OAIDBaseProxy {

    void initOAID(Context context);

    boolean isSupportOaid();

    int getErrorCode();

    String getOAID();
}
