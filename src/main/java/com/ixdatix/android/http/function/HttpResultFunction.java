/*
 * Returns Flowable.error with the same Throwable; nothing is retried, mapped or swallowed, so
 * onErrorResumeNext with this function leaves the error path unchanged.
 */
package com.ixdatix.android.http.function;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Used in onErrorResumeNext: hands the error on unchanged, so the subscriber's onError handles it.
 */
public class HttpResultFunction<T> implements Function<Throwable, Flowable<T>> {
    @Override
    public Flowable<T> apply(Throwable throwable) {
        return Flowable.error(throwable);
    }
}
