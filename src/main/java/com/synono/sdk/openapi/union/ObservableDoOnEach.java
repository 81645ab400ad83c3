/*
 * Observable operator that runs side-effect callbacks around a source's events. Each subscriber
 * gets its own DoOnEachObserver placed between the source and that subscriber, and callbacks run
 * on whatever thread delivers the event. A done flag lets only one terminal event reach
 * downstream, onAfterTerminate runs after whichever terminal event wins, and a throwing callback
 * is rerouted into the error path instead of escaping back to the source. All four callbacks are
 * invoked without null checks.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps each observer so the onNext, onError, onComplete and onAfterTerminate callbacks run around
 * item, error and completion events.
 */
public final class ObservableDoOnEach<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Action onAfterTerminate;

    public ObservableDoOnEach(ObservableSource<T> source, Consumer<? super T> onNextAction,
               Consumer<? super Throwable> onErrorAction,
               Action onCompleteAction,
               Action onAfterTerminateAction) {
        this.source = source;
        this.onNext = onNextAction;
        this.onError = onErrorAction;
        this.onComplete = onCompleteAction;
        this.onAfterTerminate = onAfterTerminateAction;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // Every subscription creates a fresh wrapper, so done and upstream are never shared
        // between subscribers.
        source.subscribe(new DoOnEachObserver<T>(observer, onNext, onError, onComplete, onAfterTerminate));
    }

    /**
     * Serves both as the source's observer and as the Disposable handed downstream, so downstream
     * cancellation goes straight to the upstream handle.
     */
    public static final class DoOnEachObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Consumer<? super T> onNext;
        public final Consumer<? super Throwable> onError;
        public final Action onComplete;
        public final Action onAfterTerminate;

        public Disposable upstream;

        /**
         * A plain field, relying on the Observable rule that events arrive one at a time; once
         * set, later items and completions are dropped and later errors go to RxJavaPlugins.
         */
        public boolean done;

        public DoOnEachObserver(Observer<? super T> actual,
                 Consumer<? super T> onNextAction,
                 Consumer<? super Throwable> onErrorAction,
                 Action onCompleteAction,
                 Action onAfterTerminateAction) {
            this.downstream = actual;
            this.onNext = onNextAction;
            this.onError = onErrorAction;
            this.onComplete = onCompleteAction;
            this.onAfterTerminate = onAfterTerminateAction;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream handle is stored and passed downstream only when DisposableHelper.validate accepts it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // dispose and isDisposed delegate to upstream, which onSubscribe stores before handing
            // this wrapper downstream, so downstream can reach them only afterwards.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onNext(T t) {
            // Items after a terminal event, including one caused by a failing callback, are
            // dropped silently.
            if (done) {
                return;
            }

            try {
                // The onNext action runs before each item is forwarded. If it throws, upstream is disposed and the
                // error path is taken instead.
                onNext.accept(t);
            } catch (Throwable ex) {
                // throwIfFatal rethrows fatal errors such as VirtualMachineError instead of
                // turning them into an onError event.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // After termination, further errors go to RxJavaPlugins.onError, not downstream.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            // done is set before the onError callback runs, so a terminal event triggered from
            // inside that callback goes to RxJavaPlugins instead of downstream.
            done = true;

            try {
                onError.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If the onError action throws, both the original error and its own error reach downstream, combined in
                // one CompositeException.
                t = new CompositeException(t, e);
            }

            // Example: upstream fails with an IOException and the onError callback throws an
            // IllegalStateException; downstream then receives one CompositeException holding both,
            // the original first.
            downstream.onError(t);

            try {
                // onAfterTerminate runs after the downstream terminal event. Its failures never reach downstream.
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            // A completion after an error, such as one rerouted from a failing onNext callback, is
            // ignored.
            if (done) {
                return;
            }

            try {
                // The onComplete action runs before done is set, so a throw from it still goes through onError and the
                // observer sees an error, not completion.
                onComplete.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // onError sets done and runs onAfterTerminate itself, so returning here skips the
                // completion steps and the after-terminate action still runs exactly once.
                onError(ex);
                return;
            }

            done = true;

            // Downstream completes before onAfterTerminate, matching the error path.
            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
