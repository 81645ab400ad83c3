package com.synono.sdk.openapi.base.open.proxy;

import android.app.Application;

/**
 * 广告归因代理
 */
public interface TrackerBaseProxy {

    void initTracker(Application application);
}
