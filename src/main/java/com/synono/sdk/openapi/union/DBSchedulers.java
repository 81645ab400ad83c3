/*
 * Supplies RxJava's shared io scheduler for running database Singles off the calling thread.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 数据库操作线程调度
 */
public class DBSchedulers {

    /**
     * 数据库操作使用的 io 线程
     */
    public static Scheduler io() {
        return Schedulers.io();
    }
}
