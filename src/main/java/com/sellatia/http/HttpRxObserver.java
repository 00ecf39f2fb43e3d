package com.sellatia.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands the data of a successful answer to onSuccess and the message of a failed one to onError,
 * while the owner is not destroyed.
 */
public abstract class HttpRxObserver<T> implements Observer<BaseResponse<T>> {

    private final LifecycleOwner mOwner;

    public HttpRxObserver(LifecycleOwner owner) {
        mOwner = owner;
    }

    public abstract void onSuccess(T data);

    public abstract void onError(String errMsg);

    private boolean isAlive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (!isAlive()) {
            return;
        }
        if (response != null && response.isSuc()) {
            onSuccess(response.getData());
        } else {
            onError(response == null ? "网络异常" : response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isAlive()) {
            onError("网络异常");
        }
    }

    @Override
    public void onComplete() {
    }
}
