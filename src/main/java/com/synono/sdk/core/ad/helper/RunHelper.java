/*
 * Lazily creates two shared Handlers, one on the main looper and one on a dedicated background
 * thread. onUi and onBackground use them to run a Runnable on the right thread. Both getters use
 * double-checked locking on RunHelper.class, and the fields are volatile so a Handler published by
 * one thread is seen fully built by others. The background getter blocks its caller until the new
 * thread has created its Handler, so it never returns null.
 */
package com.synono.sdk.core.ad.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 控制线程工具类
 */
public class RunHelper {

    // UI线程，单例
    public static volatile Handler uiHandler;
    // 后台线程，单例
    public static volatile Handler backgroundHandler;

    /**
     * 获得Handler 单例对象
     *
     * @return Handler
     */
    public static Handler getUiHandler() {
        // Fast path without the lock. The second check inside the lock stops two racing callers
        // from each building a Handler.
        if (uiHandler == null) {
            synchronized (RunHelper.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }

    /**
     * 获取后台线程的Hander
     *
     * @return 后台线程的Handler
     */
    public static Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (RunHelper.class) {
                if (backgroundHandler == null) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            // A looper must be prepared on this thread before a Handler can be
                            // bound to it.
                            Looper.prepare();
                            synchronized (RunHelper.class) {
                                // This lock can only be taken once the starting caller reaches
                                // wait below, which releases the class lock it holds.
                                backgroundHandler = new Handler(Looper.myLooper());
                                try {
                                    RunHelper.class.notifyAll();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Loops for the life of the thread. The daemon flag set below keeps
                            // this thread from blocking JVM exit.
                            Looper.loop();
                        }
                    };
                    thread.setDaemon(true);
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();
                    // Waits until the thread has set the Handler. An interrupt does not end the wait;
                    // it is passed on to the caller afterwards.
                    boolean interrupted = false;
                    while (backgroundHandler == null) {
                        try {
                            // wait releases the class lock so the new thread can set the field.
                            // The loop re-checks the field to cover spurious wakeups.
                            RunHelper.class.wait();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        return backgroundHandler;
    }

    /**
     * 后台线程
     *
     * @param runnable runnable
     */
    public static void onBackground(Runnable runnable) {
        // 后台线程的Handler
        Handler handler = getBackgroundHandler();
        // 已在后台线程则直接执行
        if (Looper.myLooper() == handler.getLooper()) {
            // Runs synchronously, so a call made on the background thread runs ahead of tasks
            // already queued there.
            runnable.run();
            return;
        }
        handler.post(runnable);
    }

    /**
     * UI线程
     *
     * @param runnable runnable
     */
    public static void onUi(Runnable runnable) {
        // Same inline rule as onBackground: on the main thread the runnable runs at once instead
        // of being queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // UI 线程
        getUiHandler().post(runnable);
    }
}
