/*
 * An RxJava subscriber for Data-wrapped values whose onNext, onError and onComplete bodies are
 * empty, so every signal is dropped.
 */
package com.ixdatix.android.http.subscriber;

import com.ixdatix.android.http.vo.Data;

import io.reactivex.subscribers.DisposableSubscriber;

public class DataTokenDisposableSubscriber<T> extends DisposableSubscriber<Data<T>> {

    @Override
    public void onNext(Data<T> tData) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
