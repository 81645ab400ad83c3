package com.synono.sdk.openapi.union;

/**
 * Wraps each observer so the h, i, j and k callbacks run around item, error and completion events.
 */
public final class a00<T> extends my<T, T> {

    public final ni<? super T> h;
    public final ni<? super Throwable> i;
    public final hi j;
    public final hi k;

    public a00(dh<T> source, ni<? super T> onNextAction,
               ni<? super Throwable> onErrorAction,
               hi onCompleteAction,
               hi onAfterTerminateAction) {
        super(source);
        this.h = onNextAction;
        this.i = onErrorAction;
        this.j = onCompleteAction;
        this.k = onAfterTerminateAction;
    }

    @Override
    public void e(fh<? super T> observer) {
        g.a(new a<T>(observer, h, i, j, k));
    }

    public static final class a<T> implements fh<T>, sh {
        public final fh<? super T> g;
        public final ni<? super T> h;
        public final ni<? super Throwable> i;
        public final hi j;
        public final hi k;

        public sh l;

        public boolean m;

        public a(fh<? super T> actual,
                 ni<? super T> onNextAction,
                 ni<? super Throwable> onErrorAction,
                 hi onCompleteAction,
                 hi onAfterTerminateAction) {
            this.g = actual;
            this.h = onNextAction;
            this.i = onErrorAction;
            this.j = onCompleteAction;
            this.k = onAfterTerminateAction;
        }

        @Override
        public void onSubscribe(sh d) {
            // The upstream handle is stored and passed downstream only when cj.a accepts it.
            if (cj.a(this.l, d)) {
                this.l = d;

                g.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            l.dispose();
        }

        @Override
        public boolean a() {
            return l.a();
        }

        @Override
        public void onNext(T t) {
            if (m) {
                return;
            }

            try {
                // h runs before each item is forwarded. If it throws, upstream is disposed and the
                // error path is taken instead.
                h.a(t);
            } catch (Throwable ex) {
                ai.b(ex);
                l.dispose();
                onError(ex);
                return;
            }

            g.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // After termination, further errors go to xa0.b, not downstream.
            if (m) {
                xa0.b(t);
                return;
            }
            m = true;

            try {
                i.a(t);
            } catch (Throwable e) {
                ai.b(e);
                // If i throws, both the original error and i's error reach downstream, combined in
                // one zh.
                t = new zh(t, e);
            }

            g.onError(t);

            try {
                // k runs after the downstream terminal event. Its failures never reach downstream.
                k.run();
            } catch (Throwable e) {
                ai.b(e);
                xa0.b(e);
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
                ai.b(ex);
                onError(ex);
                return;
            }

            m = true;

            g.onComplete();

            try {
                k.run();
            } catch (Throwable e) {
                ai.b(e);
                xa0.b(e);
            }
        }
    }
}
