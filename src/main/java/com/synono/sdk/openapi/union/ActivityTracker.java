/*
 * Follows the Activity lifecycle through callbacks registered on the Application and remembers the
 * Activity most recently created or resumed. The Activity is held weakly, so tracking never keeps
 * a finished screen in memory. register must run once before getTopActivity can return anything.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 当前（最上层）Activity跟踪
 * 与 GameSdk.getActivity()（游戏主界面）不同，这里记录的是最近恢复的Activity。
 */
public class ActivityTracker {

    /**
     * Created eagerly; getInstance returns this field.
     */
    public static volatile ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * volatile because the lifecycle callbacks write it on the main thread while getTopActivity
     * may read it from other threads.
     */
    private volatile WeakReference<Activity> topActivity;

    /**
     * Guarded by the synchronized register method, so a second call, with the same or another
     * Application, adds no more callbacks.
     */
    private boolean registered = false;

    public ActivityTracker() {
    }

    /**
     * 注册Activity生命周期监听（只注册一次）
     *
     * @param application 应用程序对象
     */
    public synchronized void register(Application application) {
        if (application == null || registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation also records the activity, so it is tracked even before its first
                // onResume.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the tracked one; destroying a
                // background activity leaves the top one in place. After the top one is destroyed,
                // getTopActivity returns null until another activity is created or resumed.
                if (topActivity != null && topActivity.get() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /**
     * 获取最上层Activity
     *
     * @return Activity，没有时为null
     */
    public Activity getTopActivity() {
        // Read into a local once, so a concurrent reset to null between the check and get cannot
        // cause a NullPointerException.
        WeakReference<Activity> ref = topActivity;
        return ref != null ? ref.get() : null;
    }
}
