package com.synono.sdk.openapi.base.open.provider;

import android.app.Activity;

import com.synono.sdk.openapi.union.hq0;
import com.synono.sdk.openapi.union.iq0;
import com.synono.sdk.openapi.union.kq0;
import com.synono.sdk.openapi.union.lb0;
import com.synono.sdk.openapi.union.mq0;
import com.synono.sdk.openapi.union.nq0;
import com.synono.sdk.openapi.union.yg;

/**
 * RX lifecycle实现类,Fragment使用
 */
public class RXFragmentLifecycleProvider implements hq0<mq0> {

    public static volatile RXFragmentLifecycleProvider provider = new RXFragmentLifecycleProvider();

    public static RXFragmentLifecycleProvider getInstance() {
        return provider;
    }

    public final lb0<mq0> lifecycleSubject = lb0.d0();

    @Override
    public final yg<mq0> lifecycle() {
        return lifecycleSubject.t();
    }

    @Override
    public final <T> iq0<T> bindUntilEvent(mq0 event) {
        return kq0.a(lifecycleSubject, event);
    }

    @Override
    public final <T> iq0<T> bindToLifecycle() {
        return nq0.b(lifecycleSubject);
    }

    public void onAttach(Activity activity) {
        lifecycleSubject.onNext(mq0.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(mq0.CREATE);
    }

    public void onViewCreated() {
        lifecycleSubject.onNext(mq0.CREATE_VIEW);
    }

    public void onStart() {
        lifecycleSubject.onNext(mq0.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(mq0.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(mq0.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(mq0.STOP);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(mq0.DESTROY_VIEW);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(mq0.DESTROY);
    }

    public void onDetach() {
        lifecycleSubject.onNext(mq0.DETACH);
    }
}
