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
 * Wraps each observer so the h, i, j and k callbacks run around item, error and completion events.
 */
public final class a00<T> extends Observable<T> {

    public final ObservableSource<T> g;

    public final Consumer<? super T> h;
    public final Consumer<? super Throwable> i;
    public final Action j;
    public final Action k;

    public a00(ObservableSource<T> source, Consumer<? super T> onNextAction,
               Consumer<? super Throwable> onErrorAction,
               Action onCompleteAction,
               Action onAfterTerminateAction) {
        this.g = source;
        this.h = onNextAction;
        this.i = onErrorAction;
        this.j = onCompleteAction;
        this.k = onAfterTerminateAction;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        g.subscribe(new a<T>(observer, h, i, j, k));
    }

    public static final class a<T> implements Observer<T>, Disposable {
        public final Observer<? super T> g;
        public final Consumer<? super T> h;
        public final Consumer<? super Throwable> i;
        public final Action j;
        public final Action k;

        public Disposable l;

        public boolean m;

        public a(Observer<? super T> actual,
                 Consumer<? super T> onNextAction,
                 Consumer<? super Throwable> onErrorAction,
                 Action onCompleteAction,
                 Action onAfterTerminateAction) {
            this.g = actual;
            this.h = onNextAction;
            this.i = onErrorAction;
            this.j = onCompleteAction;
            this.k = onAfterTerminateAction;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream handle is stored and passed downstream only when DisposableHelper.validate accepts it.
            if (DisposableHelper.validate(this.l, d)) {
                this.l = d;

                g.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            l.dispose();
        }

        @Override
        public boolean isDisposed() {
            return l.isDisposed();
        }

        @Override
        public void onNext(T t) {
            if (m) {
                return;
            }

            try {
                // h runs before each item is forwarded. If it throws, upstream is disposed and the
                // error path is taken instead.
                h.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                l.dispose();
                onError(ex);
                return;
            }

            g.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // After termination, further errors go to RxJavaPlugins.onError, not downstream.
            if (m) {
                RxJavaPlugins.onError(t);
                return;
            }
            m = true;

            try {
                i.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If i throws, both the original error and i's error reach downstream, combined in
                // one CompositeException.
                t = new CompositeException(t, e);
            }

            g.onError(t);

            try {
                // k runs after the downstream terminal event. Its failures never reach downstream.
                k.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (m) {
                return;
            }

            try {
                // j runs before m is set, so a throw from j still goes through onError and the
                // observer sees an error, not completion.
                j.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            m = true;

            g.onComplete();

            try {
                k.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }
}
