package com.synono.sdk.openapi.base.open.provider;

import com.synono.sdk.openapi.union.hq0;
import com.synono.sdk.openapi.union.iq0;
import com.synono.sdk.openapi.union.kq0;
import com.synono.sdk.openapi.union.lb0;
import com.synono.sdk.openapi.union.lq0;
import com.synono.sdk.openapi.union.nq0;
import com.synono.sdk.openapi.union.yg;

/**
 * RX lifecycle实现类,Activity使用
 */
public class RXActivityLifecycleProvider implements hq0<lq0> {

    public static volatile RXActivityLifecycleProvider provider = new RXActivityLifecycleProvider();

    public static RXActivityLifecycleProvider getInstance() {
        return provider;
    }

    public final lb0<lq0> lifecycleSubject = lb0.d0();

    @Override
    public final yg<lq0> lifecycle() {
        return lifecycleSubject.t();
    }

    @Override
    public final <T> iq0<T> bindUntilEvent(lq0 event) {
        return kq0.a(lifecycleSubject, event);
    }

    @Override
    public final <T> iq0<T> bindToLifecycle() {
        return nq0.a(lifecycleSubject);
    }

    public void onCreate() {
        lifecycleSubject.onNext(lq0.CREATE);
    }

    public void onStart() {
        lifecycleSubject.onNext(lq0.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(lq0.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(lq0.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(lq0.STOP);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(lq0.DESTROY);
    }
}
