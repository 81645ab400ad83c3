/*
 * Same pattern as the activity provider but for fragment events: the host forwards each fragment
 * callback to the matching method here, which pushes the event into one shared BehaviorSubject.
 * Streams composed with bindToLifecycle end at the counterpart of the latest event, for example
 * CREATE_VIEW ends at DESTROY_VIEW and STOP ends at DESTROY_VIEW, while bindUntilEvent ends at the
 * named event.
 */
package com.synono.sdk.openapi.base.open.provider;

import android.app.Activity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * RX lifecycle实现类,Fragment使用
 */
public class RXFragmentLifecycleProvider implements LifecycleProvider<FragmentEvent> {

    public static volatile RXFragmentLifecycleProvider provider = new RXFragmentLifecycleProvider();

    public static RXFragmentLifecycleProvider getInstance() {
        return provider;
    }

    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // hide() returns a read-only view, so subscribers cannot cast it back to the subject and
        // emit events.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Binding after DETACH has been emitted makes the transformer raise
        // OutsideLifecycleException, since no later event could end the stream.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * The activity argument is not read; only ATTACH is emitted.
     */
    public void onAttach(Activity activity) {
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onCreate() {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    public void onViewCreated() {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
    }

    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
}
