/*
 * Static facade that forwards calls for PDFs, playback, sharing, login, exams, practice, courses,
 * goods and the main screen to the IAppService that ARouter resolves at /APP/APP_SERVICE_MAP.
 * Every public method gets the service through getService() at call time, passes its arguments on
 * unchanged and returns the service's result as-is. The service therefore decides the behaviour,
 * the defaults for shorter overloads and the meaning of every int code. This class has no field or
 * cache, so pairs such as savePdf and getPdfPath share state only through the service, and nothing
 * here switches threads.
 */
package com.sellatia.routercore.moduleservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleinter.IAppService;
import com.sellatia.widget.ShareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRouterService {
    /**
     * Every method below calls getService() afresh. A sequence such as cleanPdf then getAllPdfPath
     * makes two separate ARouter lookups and shares no state inside this class.
     */
    public static void cleanPdf() {
        getService().cleanPdf();
    }

    /**
     * The map is returned as the service hands it back, with no copy made and no null check done
     * here.
     */
    public static Map<String, String> getAllPdfPath() {
        return getService().getAllPdfPath();
    }

    public static void deletePdfPath(String pdfKey) {
        getService().deletePdfPath(pdfKey);
    }

    /**
     * Read back with the same role and ofmId that savePdf was given.
     */
    public static String getPdfPath(int role, int ofmId, String name) {
        return getService().getPdfPath(role, ofmId, name);
    }

    public static void savePdf(int role, int ofmId, String name, String pdfPath) {
        getService().savePdf(role, ofmId, name, pdfPath);
    }

    /**
     * Paired with savePdfUrl; both are keyed by the same ofmId value.
     */
    public static String getPdfUrl(int ofmId) {
        return getService().getPdfUrl(ofmId);
    }

    /**
     * Takes only ofmId, whereas savePdf also takes role and name, so the URL side has no role or
     * name argument to match on.
     */
    public static void savePdfUrl(int ofmId, String pdfUrl) {
        getService().savePdfUrl(ofmId, pdfUrl);
    }

    public static void stopPlay() {
        getService().stopPlay();
    }

    /**
     * getPlaySpeed and setPlaySpeed each resolve the service on their own, so whether a speed set
     * here is the one read back depends on the service.
     */
    public static float getPlaySpeed() {
        return getService().getPlaySpeed();
    }

    /**
     * No range check happens here, so 0, a negative value or NaN reaches the service unchanged.
     */
    public static void setPlaySpeed(float speed) {
        getService().setPlaySpeed(speed);
    }

    /**
     * Takes a plain Context rather than a BaseActivity, so by its signature any component holding
     * a Context can call it.
     */
    public static void logout(Context context){
        getService().logout(context);
    }

    /**
     * The four share-type codes are whatever ints the service returns. This class defines no
     * constants, so compare against these getters rather than literal numbers.
     */
    public static int getShareTypePost() {
        return getService().getShareTypePost();
    }

    public static int getShareTypeNormal() {
        return getService().getShareTypeNormal();
    }

    public static int getShareTypePray() {
        return getService().getShareTypePray();
    }

    public static int getShareTypeImg() {
        return getService().getShareTypeImg();
    }

    public static void showShareByShareBean(BaseActivity activity, ShareBean bean) {
        getService().showShareByShareBean(activity, bean);
    }

    public static void shareImg2GroupByShareBean(BaseActivity activity, String gid, ShareBean bean) {
        getService().shareImg2GroupByShareBean(activity, gid, bean);
    }

    /**
     * plantBeanJson is passed on as a raw String that nothing here parses or validates, and the
     * Fragment returned is whatever the service builds.
     */
    public static Fragment getSquareContentFragment(BaseActivity activity, String plantBeanJson) {
        return getService().getSquareContentFragment(activity, plantBeanJson);
    }

    /**
     * 获取阿里的key
     */
    public static String getAliKey(){
        return getService().getAliKey();
    }

    /**
     * 获取私域群二维码
     */
    public static void getCustomer(BaseActivity activity){
        getService().getCustomer(activity);
    }

    /**
     * 根据试卷id删除本地的草稿
     * @param id
     */
    public static void deleteLocalDrawTopicByCardId(int id){
        getService().deleteLocalDrawTopicByCardId(id);
    }

    /**
     * 处理投诉详情的跳转
     * @param baseActivity
     * @param action
     * @param feedBackId
     */
    public static void dealComplainDetailAct(BaseActivity baseActivity, String action, int feedBackId){
        getService().dealComplainDetailAct(baseActivity, action, feedBackId);
    }

    public static int getCurAppType(){
        return getService().getCurAppType();
    }

    public static Context getAppContext(){
        return getService().getAppContext();
    }

    /**
     * 删除草稿的缓存
     * @param context
     */
    public static void deleteLocalDrawTopic(Context context){
        getService().deleteLocalDrawTopic(context);
    }

    /**
     * 重置视频
     * @param context
     */
    public static void resetVideo(Context context){
        getService().resetVideo(context);
    }

    /**
     * 完成所有Activity
     */
    public static void finishAllAct(){
        getService().finishAllAct();
    }

    /**
     * 处理登出IM
     */
    public static void timLoginOut(){
        getService().timLoginOut();
    }

    /**
     * noticeMsgJson goes to the service unparsed, so its format and the handling of malformed text
     * are defined there.
     */
    public static void dealNoticeMsgJson(BaseActivity baseActivity, String noticeMsgJson){
        getService().dealNoticeMsgJson(baseActivity, noticeMsgJson);
    }

    /**
     * id is a boxed Integer, so callers can pass null here, unlike the int ids used
     * elsewhere. What null means is up to the service.
     */
    public static void getSubjective(BaseActivity baseActivity, String action, Integer id){
        getService().getSubjective(baseActivity, action, id);
    }

    public static void showTopicPreDialog(BaseActivity activity, String action, String topicJson){
        getService().showTopicPreDialog(activity, action, topicJson);
    }

    public static void getQuestionDetail(BaseActivity baseActivity, String action, int questionId){
        getService().getQuestionDetail(baseActivity, action, questionId);
    }

    public static void getSubjectiveQuestionDetail(BaseActivity baseActivity, String action, int questionId){
        // Takes the same arguments as getQuestionDetail but calls a separate service method.
        // questionId is a primitive int here, unlike the boxed Integer id of getSubjective.
        getService().getSubjectiveQuestionDetail(baseActivity, action, questionId);
    }

    public static void showNoLoginDialog(Context context){
        getService().showNoLoginDialog(context);
    }

    public static void showCouponDialog(Context context, String goodsJson){
        getService().showCouponDialog(context, goodsJson);
    }

    public static RouterApplication getRouterApplication(){
        return getService().getRouterApplication();
    }

    public static int getPhotoDeleteCode(){
        return getService().getPhotoDeleteCode();
    }

    /**
     * Returns a long rather than an int, so values above 2,147,483,647 pass through; the unit is
     * set by the service.
     */
    public static long getMaxFileSize(){
        return getService().getMaxFileSize();
    }

    /**
     * 进入学习模块
     * @param activity
     * @param action
     * @param typeKey
     */
    public static void loadStudyBaseData(BaseActivity activity, String action, String typeKey){
        getService().loadStudyBaseData(activity, action, typeKey);
    }

    public static void wxLogin(Context context){
        getService().wxLogin(context);
    }

    public static String getFastLoginSecretKey(){
        return getService().getFastLoginSecretKey();
    }

    /**
     * 获取微信的APPKEy
     */
    public static String getWechatAppKey(){
        return getService().getWechatAppKey();
    }

    /**
     * 修改群昵称
     * @param activity
     * @param action
     * @param card
     * @param timGroupId
     */
    public static void updateTimGroupCard(BaseActivity activity, String action, String card, String timGroupId){
        getService().updateTimGroupCard(activity, action, card, timGroupId);
    }

    /**
     * 修改群聊简介
     * @param activity
     * @param action
     * @param groupName
     * @param timGroupId
     */
    public static void updateTimGroupName(BaseActivity activity, String action, String groupName, String timGroupId){
        getService().updateTimGroupName(activity, action, groupName, timGroupId);
    }


    /**
     * The three publish-type codes follow the same pattern as the share types: ints from the
     * service, each fetched by its own lookup.
     */
    public static int getPublishActivity_typeXinqing(){
        return getService().getPublishActivity_typeXinqing();
    }


    public static int getPublishActivity_typeJingyan(){
        return getService().getPublishActivity_typeJingyan();
    }

    public static int getPublishActivity_typeQuestion(){
        return getService().getPublishActivity_typeQuestion();
    }

    /**
     * Each of the five fragment getters takes one userId and returns the service's Fragment
     * directly. Each call makes one ARouter lookup, so building all five costs five lookups.
     */
    public static Fragment getMyXinqingFrag(int userId){
        return getService().getMyXinqingFrag(userId);
    }

    public static Fragment getMyArticleFrag(int userId){
        return getService().getMyArticleFrag(userId);
    }

    public static Fragment getMyQuestionAndAnswerFrag(int userId){
        return getService().getMyQuestionAndAnswerFrag(userId);
    }

    public static Fragment getMyCommentFrag(int userId){
        return getService().getMyCommentFrag(userId);
    }

    public static Fragment getForumCollectionFrag(int userId){
        return getService().getForumCollectionFrag(userId);
    }


    public static void setApplicationUserLabel(String label){
        getService().setApplicationUserLabel(label);
    }


    public static boolean isMainActivityLive(){
        return getService().isMainActivityLive();
    }


    /**
     * followOpt and followId are both ints passed unchanged, and the meaning of each followOpt
     * value is set by the service.
     */
    public static void BbsTools_follow(BaseActivity activity, String action, int followOpt, int followId){
        getService().BbsTools_follow(activity, action, followOpt, followId);
    }

    /**
     * 显示模考试卷选择弹窗
     * @param activity
     * @param action
     * @param isMockGame
     * @param mokao
     */
    public static void showMockPaperChooseDialog(BaseActivity activity, String action, boolean isMockGame, String mokao){
        getService().showMockPaperChooseDialog(activity, action, isMockGame, mokao);
    }

    /**
     * 开始训练营模考
     * @param activity
     * @param action
     * @param mokao
     * @param position
     */
    public static void saveMockExam(BaseActivity activity, String action, String mokao, int position, boolean isMockGame) {
        // Overloads are told apart by argument count, so a five-argument call always binds here.
        // The int in fourth position is position here but paperId in the eight-argument form, and
        // the String in third position is mokao here but content there.
        getService().saveMockExam(activity, action, mokao, position, isMockGame);
    }

    /**
     * Longer overload that also forwards gameId, time and isForce. The
     * five-argument form passes none of these, so their values there are chosen by the service.
     */
    public static void saveMockExam(BaseActivity activity, String action, String content, int paperId, int gameId, long time, int isForce, boolean finishActivity) {
        getService().saveMockExam(activity, action, content, paperId, gameId, time, isForce, finishActivity);
    }

    /**
     * 获取混合记录
     *
     * @param activity
     * @param action
     */
    public static void getHybridRecord(BaseActivity activity, String action, long examId, boolean finish, boolean fromTimetable){
        getService().getHybridRecord(activity, action, examId, finish, fromTimetable);
    }

    /**
     * Four-argument form: fromTimetable is not forwarded, so its value on this path is chosen by
     * the service's own four-argument method.
     */
    public static void getHybridRecord(BaseActivity activity, String action, long examId, boolean finish){
        getService().getHybridRecord(activity, action, examId, finish);
    }

    /**
     * 生成模拟考分享图
     */
    public static int getShareImgActTypeMokao(){
        return getService().getShareImgActTypeMokao();
    }

    public static int getShareImgActTypeMyInfoInCamp(){
        return getService().getShareImgActTypeMyInfoInCamp();
    }

    public static int getShareImgActTypeCampFinish(){
        return getService().getShareImgActTypeCampFinish();
    }

    public static int getShareImgActTypeCampMission(){
        return getService().getShareImgActTypeCampMission();
    }

    /**
     * 分享到群
     * @param activity
     * @param gid
     * @param shareBean
     */
    public static void shareWeb2GroupBygidAndSharebean(BaseActivity activity, String gid, ShareBean shareBean) {
        getService().shareWeb2GroupBygidAndSharebean(activity, gid, shareBean);
    }

    /**
     * 获取子考状态
     * @param activity
     * @param action
     */
    public static void getSubExamStatus(BaseActivity activity, String action, List<Integer> examIds, int requestType, int userId){
        // examIds is passed on as the same list object, not copied here.
        getService().getSubExamStatus(activity, action, examIds, requestType, userId);
    }

    /**
     * 从混合试卷打开其他类型的卡片
     */
    public static void goToOtherCardDetailFormHybrid(BaseActivity activity, String paperId, int cardType, String subCourseJson, int position, boolean notify) {
        // paperId is a String here, though paper ids elsewhere, as in saveMockExam, are ints; no
        // conversion happens in between.
        getService().goToOtherCardDetailFormHybrid(activity, paperId, cardType, subCourseJson, position, notify);
    }

    public static void showMockGameShareDialog(BaseActivity activity, String cardId, String choices){
        getService().showMockGameShareDialog(activity, cardId, choices);
    }

    /**
     * 获取商品详情信息
     * @param activity
     * @param action
     * @param goodsId
     * @param fromId
     */
    public static void goodsGetItemDetail(BaseActivity activity, String action, Integer goodsId, String from, String fromId){
        // goodsId is a boxed Integer and may be null at the call site. from and fromId are
        // forwarded as given.
        getService().goodsGetItemDetail(activity, action, goodsId, from, fromId);
    }

    /**
     * This is the only method here that produces a View. simpleVideoViewPause and
     * simpleVideoViewReset below take a View back together with the activity.
     */
    public static View createSimpleVideoView(BaseActivity activity, String videoUrl, String audioUrl){
        return getService().createSimpleVideoView(activity, videoUrl, audioUrl);
    }

    public static void simpleVideoViewPause(BaseActivity activity, View view){
        getService().simpleVideoViewPause(activity, view);
    }

    public static void simpleVideoViewReset(BaseActivity activity, View view) {
        getService().simpleVideoViewReset(activity, view);
    }

    /**
     * 订阅
     * @param activity
     * @param action
     * @param coursePackageId
     * @param planId
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String action, int coursePackageId, Integer planId){
        // coursePackageId is a primitive int and cannot be null, while planId is a boxed Integer
        // that may be. A null planId is forwarded as null.
        getService().checkCoursePackageByPlanDetail(activity, action, coursePackageId, planId);
    }

    /**
     * Overload that also carries from and fromId; the four-argument form leaves them to the service.
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String action, int coursePackageId, Integer planId, String from, String fromId){
        getService().checkCoursePackageByPlanDetail(activity, action, coursePackageId, planId, from, fromId);
    }

    /**
     * 获取当前选中的计划
     * @param activity
     * @param action
     * @param goodsId
     */
    public static void getGoodsToCampByGoodsId(BaseActivity activity,String action, int goodsId){
        // getGoodsToCampByGoodsId and toCamp take the same three arguments but call different
        // service methods. goodsId is a primitive int in both, unlike the Integer in
        // goodsGetItemDetail.
        getService().getGoodsToCampByGoodsId(activity, action, goodsId);
    }

    /**
     * 拆解域名
     * @param activity
     * @param json
     */
    public static void homeJump(BaseActivity activity, String json){
        getService().homeJump(activity, json);
    }

    public static void goodsJump(BaseActivity activity, String goodsJson){
        getService().goodsJump(activity, goodsJson);
    }

    /**
     * 跳转到首页
     * @param context
     * @param type
     */
    public static void openMain(Context context, int type){
        // Two-argument form: no subTab is forwarded. openMain(ctx, 2) and openMain(ctx, 2, 0)
        // reach different service methods and need not behave alike.
        getService().openMain(context, type);
    }

    /**
     * 跳转到首页的指定一级菜单
     * @param context
     * @param type
     * @param subTab
     */
    public static void openMain(Context context, int type, int subTab){
        getService().openMain(context, type, subTab);
    }

    /**
     * The three lists go to the service as the same objects. Nothing here checks that they are
     * non-null or that their sizes match.
     */
    public static void updateTabbar(List<String> titleList, List<String> selectList, List<String> unSelectList){
        getService().updateTabbar(titleList, selectList, unSelectList);
    }

    /**
     * 首页支持动画（学习助手和我的更新）
     * @param activity
     * @param type
     */
    public static void showHomeGuide(Activity activity, int type){
        getService().showHomeGuide(activity, type);
    }

    /**
     * The overloads differ in the second argument. goCourseTopic(a, 42, card) binds to the int
     * courseId form, while a String or a literal null binds here, since null cannot be an int.
     */
    public static void goCourseTopic(BaseActivity activity, String courseJson, String cardJson){
        getService().goCourseTopic(activity, courseJson, cardJson);
    }

    public static void goCourseTopic(BaseActivity activity, int courseId, String cardJson){
        getService().goCourseTopic(activity, courseId, cardJson);
    }

    /**
     * 视频课试卷做题
     * @param activity
     * @param json
     */
    public static void goCoursePaper(BaseActivity activity, String json){
        getService().goCoursePaper(activity, json);
    }

    /**
     * 课程卡片练习
     * @param activity
     * @param categoryName
     * @param courseId
     * @param cardId
     * @param from
     * @param token
     * @param isCardTask
     */
    public static void goCourseCardPractice(Activity activity, String categoryName, int courseId, int cardId, int from, String token, int isCardTask){
        // from is an int here, unlike the String from in goodsGetItemDetail, and isCardTask is an
        // int rather than a boolean; both go through unconverted.
        getService().goCourseCardPractice(activity, categoryName, courseId, cardId, from, token, isCardTask);
    }





    public static boolean checkPermission(Activity activity){
        return getService().checkPermission(activity);
    }

    /**
     * 源自首页的创建日历
     * @param context
     */
    public static void getHomePlanToDiary(Context context){
        getService().getHomePlanToDiary(context);
    }

    /**
     * 跳转到评论页
     * @param activity
     * @param courseId
     */
    public static void goToCommentCourse(BaseActivity activity, int courseId){
        getService().goToCommentCourse(activity, courseId);
    }

    /**
     * 进入训练营
     * @param activity
     * @param action
     * @param goodsId
     */
    public static void toCamp(BaseActivity activity, String action, int goodsId){
        getService().toCamp(activity, action, goodsId);
    }

    public static void notifyAllAppBindWxState(BaseActivity activity, boolean isBind){
        getService().notifyAllAppBindWxState(activity, isBind);
    }

    /**
     * 跳转到首页的开启通知权限
     */
    public static void getActivationHelp(Activity activity) {
        getService().getActivationHelp(activity);
    }

    /**
     * 检测特殊权限
     * @param activity
     */
    public static boolean checkSpechialPermission(Activity activity) {
        // Delegates to the service's checkSpecialPermission, so a text search for this method's
        // own name will not find the service side.
        return getService().checkSpecialPermission(activity);
    }

    /**
     * Returns the service's boolean directly; reset is forwarded as given and its effect is
     * decided by the service.
     */
    public static boolean requestImInit(Activity activity, boolean reset) {
        return getService().requestImInit(activity, reset);
    }

    public static boolean isMockIng(Activity activity, int type){
        return getService().isMockIng(activity, type);
    }


    public static void homeCheckHonor(Activity activity){
        getService().homeCheckHonor(activity);
    }

    public static void getAdvert(Activity activity, int type){
        getService().getAdvert(activity, type);
    }

    /**
     * getTopicType and updateTopicType share no cached value in this class; each reads or writes
     * through a new lookup.
     */
    public static int getTopicType(){
        return getService().getTopicType();
    }

    public static void updateTopicType(int type){
        getService().updateTopicType(type);
    }

    /**
     * 更新专业和法学的切换
     * @param mode
     */
    public static void changeModeIsLaw(int mode){
        getService().changeModeIsLaw(mode);
    }

    /**
     * 极速科目切换
     * @param activity
     * @param goodsId
     * @param hasAdd
     */
    public static void getFastSubGoods(Activity activity, int goodsId, boolean hasAdd){
        getService().getFastSubGoods(activity, goodsId, hasAdd);
    }


    /**
     * 更新极速中出现的提示弹窗的次数
     * @param count
     */
    public static void setSubResultEnterCount(int count){
        // count is forwarded without bounds checking, so 0 or a negative number reaches the
        // service unchanged.
        getService().setSubResultEnterCount(count);
    }

    /**
     * 进来开始练习并且收藏
     * @param activity
     * @param categoryJson
     */
    public static void getTopicFor(Activity activity, String categoryJson){
        getService().getTopicFor(activity, categoryJson);
    }

    /**
     * 设置刷题的显示页面
     * @param activity
     * @param type
     */
    public static void practiceToPage(Activity activity, int type){
        getService().practiceToPage(activity, type);
    }

    /**
     * Returns the service's HashMap as-is, with Object values, so callers must cast each value to
     * the type the service stored under that key.
     */
    public static HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String chaptersStr){
        return getService().checkPracticeContinue(activity, chaptersStr);
    }

    public static int getSmartPracticeSize(Activity activity){
        return getService().getSmartPracticeSize(activity);
    }

    /**
     * localDrawTopicJson is passed through as a String, and the size is computed by the service,
     * not here.
     */
    public static int getTopicMapSize(Activity activity, String localDrawTopicJson){
        return getService().getTopicMapSize(activity, localDrawTopicJson);
    }

    /**
     * categoryJson and idsJson are raw Strings, and examId and paperId are ints passed unchanged.
     */
    public static void practiceTopicContinue(Activity activity, String categoryJson, String idsJson, int examId, int paperId){
        getService().practiceTopicContinue(activity, categoryJson, idsJson, examId, paperId);
    }

    /**
     * types, time and prizeId are all Strings, so time is forwarded as text and not converted to a
     * number here.
     */
    public static void getAward(BaseActivity activity, String types, String time, String prizeId){
        getService().getAward(activity, types, time, prizeId);
    }

    public static void updateAwardAddress(BaseActivity activity, String action, String addressJson){
        getService().updateAwardAddress(activity, action, addressJson);
    }

    /**
     * Resolves the service anew on every call, and the path must match the one under which the
     * IAppService implementation is registered. If navigation() returns null, the calling method
     * throws NullPointerException. A registered object that does not implement IAppService fails
     * the cast with ClassCastException.
     */
    private static IAppService getService(){
        return (IAppService) ARouter.getInstance().build("/APP/APP_SERVICE_MAP").navigation();
    }
}
