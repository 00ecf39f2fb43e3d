/*
 * FirstKaoyanPresenter drives this view. getSelf gives it the activity for setGlobal and
 * commonAction, getSelfLifeCycle binds its calls, and the loading pair brackets only the subject
 * save.
 */
package com.sellatia.main.firstkaoyan;

import android.widget.ImageView;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.TopicCategory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Ties FirstKaoyanActivity (law or non-law, experience, subjects) to FirstKaoyanPresenter.
 */
public interface FirstKaoyanContract {
    interface View extends BaseView {
        void showCurLoading();
        void disCurLoading();
        BaseActivity getSelf();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void switchPage(int aType);
        /**
         * The list is null when the load failed.
         */
        void topicCategory(List<TopicCategory> list);
        void updateChoose(ImageView checkImageView, boolean isShow);
        /**
         * aGuide is true when no subject was chosen.
         */
        void updatePostSuc(boolean aGuide);
    }

    interface Presenter extends BasePresenter {
        void getTopicCategory();
        void postLawGlobal(int lawType);
        void postUserReference(List<Integer> categoryIds);
    }
}
