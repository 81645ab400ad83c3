/*
 * Wraps LitePal insert, update, delete and read-all calls in lazy RxJava Singles, so nothing
 * touches the database until a subscriber arrives, and each new subscription runs the operation
 * again. The singleton's constructor initializes LitePal with whatever context AppUtils holds at
 * that moment. Failures reach the subscriber as Single errors, for example a DBCallback's
 * onFailure, and the calling thread is chosen by the subscriber, for example with DBSchedulers.io.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.utils.AppUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * 本地数据库管理类，增删改查均返回 Single，在订阅时执行
 */
public class DBManager {

    public static volatile DBManager mInstance;

    private DBManager() {
        LitePal.initialize(AppUtils.getContext());
    }

    /**
     * Double-checked locking on the volatile field creates the instance, and so runs
     * LitePal.initialize, only once even when threads race.
     */
    public static DBManager getInstance() {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入数据，保存失败时发出错误
     */
    public <T extends LitePalSupport> Single<T> insert(final T model) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // save reports failure by returning false rather than throwing, so false is turned
                // into an error for the subscriber.
                if (!model.save()) {
                    throw new Exception("保存数据失败");
                }
                return model;
            }
        });
    }

    /**
     * 按 id 更新数据，没有更新到任何行时发出错误
     */
    public <T extends LitePalSupport> Single<T> update(final T model, final long id) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // update returns the number of affected rows; zero, for example when no row has
                // this id, becomes an error.
                if (model.update(id) <= 0) {
                    throw new Exception("更新数据失败，id：" + id);
                }
                return model;
            }
        });
    }

    /**
     * 按 id 删除数据
     */
    public <T extends LitePalSupport> Single<T> delete(final T model, final long id) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The deleted-row count is ignored, so an id with no row still succeeds and emits
                // the model.
                LitePal.delete(model.getClass(), id);
                return model;
            }
        });
    }

    /**
     * 查询某个表的全部数据，不会为 null
     */
    public <T extends LitePalSupport> Single<List<T>> query(final Class<T> modelClass) {
        return Single.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return LitePal.findAll(modelClass);
            }
        });
    }
}
