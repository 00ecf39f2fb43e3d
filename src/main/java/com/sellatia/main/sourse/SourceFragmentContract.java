/*
 * Declares the view as a loading indicator, a lifecycle transformer for requests and updateTitle,
 * which receives the loaded SourceTitleResp list; the presenter adds only loadTitle to
 * BasePresenter's calls.
 */
package com.sellatia.main.sourse;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.SourceTitleResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Ties SourceFragment to SourceFragmentPresenter: the presenter loads the tabs, the view shows them.
 */
public interface SourceFragmentContract {
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void updateTitle(List<SourceTitleResp> respList);
    }

    interface Presenter extends BasePresenter {
        void loadTitle();
    }
}
