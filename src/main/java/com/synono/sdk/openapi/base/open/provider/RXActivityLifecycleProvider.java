/*
 * Feeds activity lifecycle events into a BehaviorSubject so RxJava streams can be cut off at a
 * chosen or matching event. The host must call onCreate through onDestroy from its own callbacks,
 * because nothing else emits into the subject. One eagerly built instance is shared by every
 * caller through getInstance, so all bindings see the same event stream.
 */
package com.synono.sdk.openapi.base.open.provider;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * RX lifecycle实现类,Activity使用
 */
public class RXActivityLifecycleProvider implements LifecycleProvider<ActivityEvent> {

    public static volatile RXActivityLifecycleProvider provider = new RXActivityLifecycleProvider();

    public static RXActivityLifecycleProvider getInstance() {
        return provider;
    }

    /**
     * BehaviorSubject replays the latest event to each new subscriber, which is what lets
     * bindToLifecycle pick the matching end event for a late binder.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public void onCreate() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }
}
