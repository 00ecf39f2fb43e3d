/*
 * Contract between the class detail screen and its presenter. The Presenter methods start
 * requests, and the View methods receive their results on the main thread. In DetailPresenter,
 * loadData opens the loading state, fills the student list, PK, score or rank, task and study
 * sections one update call at a time, and closes loading when the student list answers. oil
 * reports back through oilSuc.
 */
package com.sellatia.classroom.detail;

import android.widget.TextView;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import java.util.List;

public interface DetailContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * DetailPresenter calls this once per loadData, before any request is sent.
         */
        void showCurLoading();

        /**
         * DetailPresenter calls this only from the student-list request's done callback, which
         * runs on success and on failure. The other sections may still be loading afterwards.
         */
        void disCurLoading();

        /**
         * DetailPresenter only ever passes false, and only when the student list arrives.
         */
        void emptyStatus(boolean show);

        void updateFashuoRankInfo(TodayRankInfo info);

        void updatePkInfo(PkInfo info);

        void updateScoreInfo(ScoreInfo info);

        void updateStudentInfo(List<ListStudentInfo> infos);

        void updateDayTaskInfo(HomePlan info);

        void updateStudyInfo(TargetData info);

        /**
         * DetailPresenter passes the same id it was given in oil, whatever Boolean the server
         * returned.
         */
        void oilSuc(int ruserId);

        boolean showRankDialog(int change, String msgId, boolean hasRead);

        void showPkDialog(int day, int win, int fail, int tie, String className, int pkResult);

        boolean showFashuoRankDialog(int classNum, String beforYesDay, String yesDay, int beforeTimeRank, int timeRank, int beforeTopicRank, int topicRank, int beforeActionRank, int actionRank, boolean hasRead, String msgId);

        void setDrawableLeft(boolean suc, TextView tv);

        void showStudentTagDialog();

        void refreshData();
    }

    interface Presenter extends BasePresenter {
        void loadData(int classId, int teacherId, int planType);

        /**
         * ruserId is the student being cheered. The sender is taken from UserRouterService.
         */
        void oil(int ruserId);
    }
}
