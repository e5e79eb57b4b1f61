/*
 * An RxJava subscriber for ListData-wrapped lists whose onNext, onError and onComplete bodies are
 * empty, so every list, error and completion is dropped.
 */
package com.ixdatix.android.http.subscriber;

import com.ixdatix.android.http.vo.ListData;

import io.reactivex.subscribers.DisposableSubscriber;

public class ListDataTokenDisposableSubscriber<T> extends DisposableSubscriber<ListData<T>> {
    @Override
    public void onNext(ListData<T> tData) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
