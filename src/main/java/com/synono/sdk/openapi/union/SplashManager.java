/*
 * Starts SplashActivity in a new task from the Application context, passing the requested
 * orientation as an extra. Before the activity starts, it stores the caller's listener in a shared
 * singleton and calls onSplashStart. The stored listener is overwritten on every show() call, so
 * getAppSplashListener only ever returns the most recent caller's listener.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.Intent;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.ui.activity.SplashActivity;

/**
 * JY闪屏管理。show() keeps the listener that SplashActivity reports its end to when destroyed.
 */
public class SplashManager {

    /**
     * The instance is created eagerly when the class loads. The field is not final, so getInstance
     * returns whatever object the field holds at the time of the call.
     */
    public static volatile SplashManager INSTANCE = new SplashManager();

    /**
     * This field is volatile, so a listener written by show() on one thread is visible to a reader
     * on another thread without extra locking.
     */
    public volatile AppSplashListener appSplashListener;

    public SplashManager() {
    }

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    /**
     * 展示JY闪屏
     *
     * @param application       Application
     * @param orientation       屏幕方向（Configuration.ORIENTATION_*）
     * @param appSplashListener 闪屏监听
     */
    public void show(Application application, int orientation, AppSplashListener appSplashListener) {
        this.appSplashListener = appSplashListener;
        if (appSplashListener != null) {
            // onSplashStart runs before startActivity. It has already fired even if the activity
            // launch that follows throws.
            appSplashListener.onSplashStart();
        }
        Intent intent = new Intent(application, SplashActivity.class);
        // The orientation is passed through unchecked. SplashActivity decides how to apply it.
        intent.putExtra(SplashActivity.EXTRA_ORIENTATION, orientation);
        // 从Application启动Activity需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 获取闪屏监听
     *
     * @return 最近一次show()传入的监听
     */
    public AppSplashListener getAppSplashListener() {
        return appSplashListener;
    }
}
