/*
 * Pairs the home screen's view and presenter: the presenter fetches home data per type, and the
 * view gets each result back through a callback carrying the same type.
 */
package com.sellatia.main.main;

import androidx.annotation.Nullable;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.StudyData;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MainFragmentContract {
    /**
     * Implemented by MainFragment, which sends the typed results on to its pages and shows the
     * countdown tips itself.
     */
    interface View extends BaseView {
        void recommendResult(int type, List<HomeRecommend> homePlan);
        void homePlan(int type, HomePlan responseList);
        void homeOtherPlan(int type, HomePlan responseList);
        void practiceListResult(List<PracticeListResp> data, PracticeExtra extra);
        void updateStudyData(int type, StudyData plan);
        void showCurLoading(int type);
        void disCurLoading(int type);
        void openClassInfo(int type, OpenClassInfo info);
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);
        void homeCountTime(int type, List<HomeCountTime> times);
    }

    /**
     * Each fetch answers through the matching View callback with the type it was given.
     */
    interface Presenter extends BasePresenter {
        void getHomeRecommend(int type);
        void getHomeRecommend(int type, int page,int size);
        void getHomeSubRecommend();
        void getHomePlan(int type);
        void getHomeCountTime(int type);
        void getHomeOtherPlan(int type);
        void getRuserLearnOfToday(int type);
        /**
         * ruserId and topicType may be null.
         */
        void listTreeCategoryAndTopicNum(boolean needCategoryVOList, @Nullable Integer ruserId, @Nullable Integer topicType);
        void checkReciteAuth(int type);
        void getOpenClassInfo(int type);
    }
}
