/*
 * A platform plugin. When initAD runs, it registers xiaok model classes by name in ADModelsConfig
 * and installs one Application lifecycle callback. That callback forwards every Activity event to
 * each listener held by ActivityLifecycleHelper, taking a fresh copy of the list for each event.
 */
package com.synono.sdk.core.ad.xiaok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;
import com.synono.sdk.core.proxy.plugin.base.ADProxyBasePlugin;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 小K广告平台插件：以平台代码 xiaok 登记六种小K广告模型，并把Activity生命周期分发给已登记的监听
 */
public class ADProxyPluginOfXiaoK extends ADProxyBasePlugin {

    /**
     * 服务端广告配置中小K平台的代码
     */
    public static final String PLATFORM = "xiaok";

    public ADProxyPluginOfXiaoK(Context context) {
        super(context);
    }

    /**
     * Each call registers one more lifecycle callback, so two calls would forward every Activity
     * event twice to each listener.
     */
    @Override
    public void initAD(Application app) {
        ADLogHelper.i("初始化小K广告平台");
        // Models are registered by class name, not by instance. The factories create them later by
        // reflection through a no-argument constructor.
        ADModelsConfig.addSplashAdModel(PLATFORM, ADSplashModelOfXiaoK.class.getName());
        ADModelsConfig.addBannerAdModel(PLATFORM, ADBannerModelOfXiaoK.class.getName());
        ADModelsConfig.addRewardVideoAdModel(PLATFORM, ADRewardVideoModelOfXiaoK.class.getName());
        ADModelsConfig.addFullScreenVideoAdModel(PLATFORM, ADFullScreenVideoModelOfXiaoK.class.getName());
        ADModelsConfig.addInteractionExpressAdModel(PLATFORM, ADInteractionExpressModelOfXiaoK.class.getName());
        ADModelsConfig.addNativeExpressAdModel(PLATFORM, ADNativeExpressModelOfXiaoK.class.getName());
        // The callback keeps no listener state of its own. Each method looks up the current
        // listeners when the event happens, so listeners added after initAD still receive later
        // events.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Iterating a copy means a listener that adds or removes listeners during dispatch
                // cannot break this loop. The change takes effect from the next event.
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ActivityLifecycleListener listener : listeners()) {
                    listener.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * 已登记监听的快照（广告模型可能在分发时登记新的监听）
     */
    private static List<ActivityLifecycleListener> listeners() {
        // The code locks on the list object while copying it, so any code that also locks on that
        // list cannot change it mid-copy.
        List<ActivityLifecycleListener> list = ActivityLifecycleHelper.getInstance().getActivityLifecycleListenerList();
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
