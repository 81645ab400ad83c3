/*
 * Adapts RxJava's SingleObserver for database results: subclasses supply onSuccess and onFailure,
 * onError forwards to onFailure, and the subscription handle is ignored.
 */
package com.synono.sdk.openapi.union;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 数据库操作回调，回调在执行数据库操作的线程上
 */
public abstract class DBCallback<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public abstract void onFailure(Throwable throwable);
}
