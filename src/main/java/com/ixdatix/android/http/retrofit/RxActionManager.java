/*
 * Declares tag-keyed add, remove and cancel operations over RxJava Disposable subscriptions.
 */
package com.ixdatix.android.http.retrofit;

import io.reactivex.disposables.Disposable;

public interface RxActionManager<T> {
    public void add(T tag, Disposable subscription);

    public void remove(T tag);

    public void cancel(T tag);
}
