/*
 * Declares the MVP pair for the recite detail screen: the presenter requests either a plain topic
 * list or an image-based detail list, and the view receives them through topicList and
 * topicListImg, with showCurLoading and disCurLoading framing the request. getSelfLifeCycle
 * supplies the lifecycle transformer each request is bound to.
 */
package com.sellatia.recite.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ReciteDetailContract {
    interface View extends BaseView {
        void topicList(List<TopicDetail> topics);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void topicListImg(DetailListResp detailListResp);
    }

    interface Presenter extends BasePresenter {
        void listTopic(int reciteType, int size, Integer pageSize, List<Integer> topicTypes, boolean showLoading);

        void listTopicImg(int reciteType, int lesson, Integer lawType, int topicId, List<Integer> topicTypes, boolean showLoading);
    }
}
