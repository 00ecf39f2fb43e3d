package com.sellatia.http;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits the server's answers: code 0 goes to apiSuc, any other code, and a failed call, to
 * apiError.
 */
public abstract class ApiObserver<T extends BaseResponse> implements Observer<T> {

    public abstract void apiSuc(T response);

    /**
     * By default the error is shown through ResponseCodeDeal.
     */
    public void apiError(BaseResponse<Object> response) {
        ResponseCodeDeal.dealHttpResponse(response);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t != null && t.isSuc()) {
            apiSuc(t);
        } else if (t == null) {
            apiError(BaseResponse.createNetError());
        } else {
            BaseResponse<Object> error = new BaseResponse<>();
            error.setCode(t.getCode());
            error.setMsg(t.getMsg());
            error.setErrData(t.getErrData());
            apiError(error);
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("ApiObserver onError " + e);
        apiError(BaseResponse.createNetError());
    }

    @Override
    public void onComplete() {
    }
}
