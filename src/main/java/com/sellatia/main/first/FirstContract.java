/*
 * FirstPresenter calls these view methods from its answers: showCurLoading before each call,
 * disCurLoading on each answer, then postReferenceSuc or topicCategory.
 */
package com.sellatia.main.first;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.TopicCategory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Ties FirstActivity (the study preference questions) to FirstPresenter.
 */
public interface FirstContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();
        /**
         * isCancel is true when the call was sent with null categoryIds.
         */
        void postReferenceSuc(boolean isCancel);
        /**
         * The list is null when the call failed.
         */
        void topicCategory(List<TopicCategory> categoryList);
    }

    interface Presenter extends BasePresenter {
        void postUserReference(int referenceType, String categoryIds);
        void getTopicCategory(String mockTypes);
    }
}
