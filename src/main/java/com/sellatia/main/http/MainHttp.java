/*
 * Each public method gets the service, makes one call and runs it through on(), so callers only
 * subscribe. Most methods take a LifecycleTransformer first. checkCoursePkgAuth,
 * updateMyCourseList and getSubjectListByCategoryId pass null, so their calls are tied to no
 * screen. updateMyCourseList, getSourceItem, setTarget and postUserReference pack their fields
 * into one map handed to the service; the rest pass their arguments straight through.
 */
package com.sellatia.main.http;

import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers over MainHttpService, in the form of the other modules' *Http classes: the call
 * runs on the io scheduler, the answer comes on the main thread, bound to the given lifecycle
 * when there is one.
 */
public class MainHttp {

    /**
     * Looks the service up from ApiManager on every call rather than holding it in a field, so
     * each wrapper uses whatever instance ApiManager returns at that moment.
     */
    private static MainHttpService service() {
        return ApiManager.getInstance().getService(MainHttpService.class);
    }

    /**
     * Shared by every wrapper; the thread steps come first and the transformer last, so when the
     * transformer ends the stream at its lifecycle event, the whole chain, thread hops included,
     * is disposed.
     */
    private static <T> Observable<T> on(Observable<T> ob, LifecycleTransformer<T> lifecycleTransformer) {
        ob = ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // A null transformer leaves the call unbound: it runs to its end even if the screen that
        // started it is gone.
        if (lifecycleTransformer != null) {
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    /**
     * vipId is an Integer and may be null; ruserId and type are plain ints and must always be
     * given.
     */
    public static Observable<BaseResponse<HomePlan>> getHomePlan(LifecycleTransformer<BaseResponse<HomePlan>> lt, int ruserId, int type, Integer vipId) {
        return on(service().getHomePlan(ruserId, type, vipId), lt);
    }

    public static Observable<BaseResponse<HomePlan>> getHomeOtherPlan(LifecycleTransformer<BaseResponse<HomePlan>> lt, int ruserId) {
        return on(service().getHomeOtherPlan(ruserId), lt);
    }

    public static Observable<BaseResponse<List<HomeCountTime>>> getHomeCountTime(LifecycleTransformer<BaseResponse<List<HomeCountTime>>> lt) {
        return on(service().getHomeCountTime(), lt);
    }

    /**
     * appType is passed as given; it is the same kind of int that honorInfo takes.
     */
    public static Observable<BaseResponse<StudyData>> getRuserLearnOfToday(LifecycleTransformer<BaseResponse<StudyData>> lt, int ruserId, int appType) {
        return on(service().getRuserLearnOfToday(ruserId, appType), lt);
    }

    public static Observable<BaseResponse<OpenClassInfo>> getOpenClassInfo(LifecycleTransformer<BaseResponse<OpenClassInfo>> lt, int type) {
        return on(service().getOpenClassInfo(type), lt);
    }

    /**
     * The three values go through as given; CasePracticeView calls this with false, the user id or
     * null when logged out, and the subjective topic type.
     */
    public static Observable<ExtraResponse<List<PracticeListResp>, PracticeExtra>> listTreeCategoryAndTopicNum(
            LifecycleTransformer<ExtraResponse<List<PracticeListResp>, PracticeExtra>> lt, boolean needCategoryVOList, Integer ruserId, Integer topicType) {
        return on(service().listTreeCategoryAndTopicNum(needCategoryVOList, ruserId, topicType), lt);
    }

    public static Observable<BaseResponse<List<HomeRecommend>>> getHomeRecommend(LifecycleTransformer<BaseResponse<List<HomeRecommend>>> lt, int ruserId) {
        return on(service().getHomeRecommend(ruserId), lt);
    }

    public static Observable<BaseResponse<List<HomeRecommend>>> listGoodsRecommendByTypeToCache(LifecycleTransformer<BaseResponse<List<HomeRecommend>>> lt, int type) {
        return on(service().listGoodsRecommendByTypeToCache(type), lt);
    }

    /**
     * page and size go straight through to page the rotation list; nothing here checks their
     * range.
     */
    public static Observable<BaseResponse<List<Banner>>> listStudyRotationByType(LifecycleTransformer<BaseResponse<List<Banner>>> lt, int page, int size, int type) {
        return on(service().listStudyRotationByType(page, size, type), lt);
    }

    public static Observable<BaseResponse<Boolean>> getReciteRuserAuth(LifecycleTransformer<BaseResponse<Boolean>> lt, int lawType, int ruserId) {
        return on(service().getReciteRuserAuth(lawType, ruserId), lt);
    }

    /**
     * No lifecycle binding: the answer reaches the subscriber on the main thread even after the
     * calling screen is gone, so the subscriber must cope with that. All four ids are Integers and
     * may be null.
     */
    public static Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(Integer ruserId, Integer studyPlanId, Integer coursePackageId, Integer courseId) {
        return on(service().checkCoursePkgAuth(ruserId, studyPlanId, coursePackageId, courseId), null);
    }

    /**
     * Also unbound. The map holds exactly two fields: coursePackageId, which may be null, and
     * ruserId.
     */
    public static Observable<BaseResponse<Object>> updateMyCourseList(Integer coursePackageId, int ruserId) {
        Map<String, Object> body = new HashMap<>(2);
        body.put("coursePackageId", coursePackageId);
        body.put("ruserId", ruserId);
        return on(service().updateMyCourseList(body), null);
    }

    /**
     * ruserId is an Integer, so a logged-out caller can pass null.
     */
    public static Observable<BaseResponse<List<SourceTitleResp>>> getSourceTitle(LifecycleTransformer<BaseResponse<List<SourceTitleResp>>> lt, Integer ruserId) {
        return on(service().getSourceTitle(ruserId), lt);
    }

    /**
     * Packs five fields into one map. typeIds has the same type as SourceTitleResp's goodsTypeIds,
     * and pageNum with pageRow pick the page. ruserId and secendTitle may be null, and HashMap
     * keeps null values.
     */
    public static Observable<BaseResponse<SourceItemResp>> getSourceItem(LifecycleTransformer<BaseResponse<SourceItemResp>> lt, Integer ruserId,
                                                                         List<Integer> typeIds, int pageNum, int pageRow, Integer secendTitle) {
        Map<String, Object> body = new HashMap<>(5);
        body.put("ruserId", ruserId);
        body.put("typeIds", typeIds);
        body.put("pageNum", pageNum);
        body.put("pageRow", pageRow);
        body.put("secendTitle", secendTitle);
        return on(service().getSourceItem(body), lt);
    }

    /**
     * The argument order is mockType then ruserId, the reverse of selectTheDayTargetForSet; both
     * are ints, so swapping them compiles without error.
     */
    public static Observable<BaseResponse<TargetData>> userBatchTarget(LifecycleTransformer<BaseResponse<TargetData>> lt, int mockType, int ruserId, Integer batch) {
        return on(service().userBatchTarget(mockType, ruserId, batch), lt);
    }

    /**
     * Here ruserId comes before mockType; batch may be null in both calls.
     */
    public static Observable<BaseResponse<TargetForSetInfo>> selectTheDayTargetForSet(LifecycleTransformer<BaseResponse<TargetForSetInfo>> lt, int ruserId, int mockType, Integer batch) {
        return on(service().selectTheDayTargetForSet(ruserId, mockType, batch), lt);
    }

    /**
     * beginDate and endDate are passed as text in whatever form the caller builds; they are not
     * checked here.
     */
    public static Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(LifecycleTransformer<BaseResponse<AllInfo>> lt, String beginDate, String endDate,
                                                                        int ruserId, int mockType, Integer batch) {
        return on(service().loadStudyDataAllInfo(beginDate, endDate, ruserId, mockType, batch), lt);
    }

    /**
     * size is passed through to limit how many entries come back; it is not checked here.
     */
    public static Observable<BaseResponse<List<HonerInfo>>> honorInfo(LifecycleTransformer<BaseResponse<List<HonerInfo>>> lt, int ruserId, int appType, int size) {
        return on(service().honorInfo(ruserId, appType, size), lt);
    }

    /**
     * The order differs from loadStudyDataAllInfo: batch comes before mockType, and ruserId comes
     * last. The ints can be swapped without a compile error.
     */
    public static Observable<BaseResponse<List<StudyCalenderInfo>>> loadStudyDataByCalender(LifecycleTransformer<BaseResponse<List<StudyCalenderInfo>>> lt,
                                                                                           String beginDate, String endDate, Integer batch, int mockType, int ruserId) {
        return on(service().loadStudyDataByCalender(beginDate, endDate, batch, mockType, ruserId), lt);
    }

    /**
     * Sets the daily standard; the score rate as text with two decimals (0..1).
     */
    public static Observable<BaseResponse<Object>> setTarget(LifecycleTransformer<BaseResponse<Object>> lt, int ruserId, int useTime, int topicNum,
                                                             String scoreRate, int mockType, Integer batch, Integer reciteTime, Integer reciteNum) {
        // Eight entries; batch, reciteTime and reciteNum are Integers and may go in as null, which
        // HashMap keeps.
        Map<String, Object> body = new HashMap<>(8);
        body.put("ruserId", ruserId);
        body.put("useTime", useTime);
        body.put("topicNum", topicNum);
        body.put("scoreRate", scoreRate);
        body.put("mockType", mockType);
        body.put("batch", batch);
        body.put("reciteTime", reciteTime);
        body.put("reciteNum", reciteNum);
        return on(service().setTarget(body), lt);
    }

    /**
     * topicYear is sent as text, just as the caller gives it.
     */
    public static Observable<BaseResponse<List<SubCategoryResult>>> getSubCategoryTree(LifecycleTransformer<BaseResponse<List<SubCategoryResult>>> lt, int ruserId, String topicYear) {
        return on(service().getSubCategoryTree(ruserId, topicYear), lt);
    }

    public static Observable<BaseResponse<TopicListBean>> getTopicPackage(LifecycleTransformer<BaseResponse<TopicListBean>> lt, int ruserId) {
        return on(service().getTopicPackage(ruserId), lt);
    }

    /**
     * An unbound call; categoryId and mtype match the pair a SubCategoryResult row carries, the
     * ContentArrayBean id and the SubjectiveMTypeListBean mtype.
     */
    public static Observable<BaseResponse<Integer>> getSubjectListByCategoryId(int ruserId, int categoryId, int mtype) {
        return on(service().getSubjectListByCategoryId(ruserId, categoryId, mtype), null);
    }

    /**
     * mockType is a comma list as text: FirstPresenter sends forms such as "1,3", and
     * FirstKaoyanPresenter sends "2".
     */
    public static Observable<BaseResponse<List<TopicCategory>>> getTopicCategory(LifecycleTransformer<BaseResponse<List<TopicCategory>>> lt, String mockType) {
        return on(service().getTopicCategory(mockType), lt);
    }

    /**
     * Saves the first-start choice: the exam type and, for some types, the chosen subjects.
     */
    public static Observable<BaseResponse<Object>> postUserReference(LifecycleTransformer<BaseResponse<Object>> lt, Integer ruserId, int referenceType, String categoryIds) {
        // ruserId is null when no one is logged in. FirstPresenter passes null categoryIds when
        // the questions are skipped, and FirstKaoyanPresenter passes an empty string when no
        // subject is chosen; the nulls stay in the map.
        Map<String, Object> body = new HashMap<>(3);
        body.put("ruserId", ruserId);
        body.put("referenceType", referenceType);
        body.put("categoryIds", categoryIds);
        return on(service().postUserReference(body), lt);
    }
}
