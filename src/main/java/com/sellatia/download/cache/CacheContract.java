package com.sellatia.download.cache;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A package's cache page: the files of one of its courses by type (audio, video, handouts), downloaded through CacheDownloadManager.
 */
public interface CacheContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
