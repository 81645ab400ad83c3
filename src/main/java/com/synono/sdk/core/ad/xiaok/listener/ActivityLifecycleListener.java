/*
 * Mirrors the seven methods of Application.ActivityLifecycleCallbacks one for one, so the plugin
 * can forward each framework event with its arguments unchanged.
 */
package com.synono.sdk.core.ad.xiaok.listener;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity生命周期监听（由 ActivityLifecycleHelper 登记，ADProxyPluginOfXiaoK 分发）
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
