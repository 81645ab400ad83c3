/*
 * Static helpers that hand an Action to the main-thread Handler or to a shared cached thread pool.
 * UIRunnable lets callers implement onRun instead of call.
 */
package com.synono.sdk.openapi.base.open.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换
 */
public final class Run {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A cached pool creates threads as needed and reuses idle ones, so many onBackground calls
     * made at once do not wait behind each other.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Run() {
    }

    /**
     * 总是投递到主线程执行（即使当前已在主线程）
     */
    public static void onUiAsync(Action action) {
        UI_HANDLER.post(action::call);
    }

    /**
     * 在后台线程执行
     */
    public static void onBackground(Action action) {
        BACKGROUND.execute(action::call);
    }

    /**
     * 主线程任务
     */
    public abstract static class UIRunnable implements Action {

        public abstract void onRun();

        @Override
        public final void call() {
            onRun();
        }
    }
}
