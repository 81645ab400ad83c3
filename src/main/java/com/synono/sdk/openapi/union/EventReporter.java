/*
 * Keeps an in-memory, ordered log of SDK API calls and forwards each one to BIReporter. The
 * copy-on-write list lets reports and reads from different threads proceed without locking, and
 * getEvents hands out a snapshot.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录每次SDK接口调用（供Api检测弹窗展示），并作为BI事件上报
 */
public class EventReporter {

    public static volatile EventReporter INSTANCE = new EventReporter();

    /**
     * 已记录的接口调用事件，按调用顺序
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    public EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 记录并上报SDK接口调用事件
     *
     * @param event 事件名
     */
    public void report(String event) {
        LogUtils.d("SDK接口调用：" + event);
        // A null event is stored as an empty string but still passed to BIReporter as null.
        events.add(event == null ? "" : event);
        BIReporter.reportSdkEvent(event);
    }

    /**
     * 同 report
     *
     * @param event 事件名
     */
    public void reportEvent(String event) {
        report(event);
    }

    /**
     * 获取已记录的接口调用事件（副本）
     */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
