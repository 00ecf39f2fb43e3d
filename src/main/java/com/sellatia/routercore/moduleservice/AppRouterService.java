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

/**
 * Holds no state. Each method looks up IAppService through getService, passes its arguments
 * through unchanged and returns whatever the service returns. Callers depend only on the
 * interface, not on the module that implements it.
 */
public class AppRouterService {
    public static void cleanPdf() {
        getService().cleanPdf();
    }

    public static Map<String, String> getAllPdfPath() {
        return getService().getAllPdfPath();
    }

    public static void deletePdfPath(String path) {
        getService().deletePdfPath(path);
    }

    /**
     * Read back with the same type and id that savePdf was given.
     */
    public static String getPdfPath(int type, int id, String key) {
        return getService().getPdfPath(type, id, key);
    }

    public static void savePdf(int type, int id, String name, String path) {
        getService().savePdf(type, id, name, path);
    }

    /**
     * Paired with savePdfUrl; both are keyed by the same layout value.
     */
    public static String getPdfUrl(int layout) {
        return getService().getPdfUrl(layout);
    }

    public static void savePdfUrl(int layout, String pdf_url) {
        getService().savePdfUrl(layout, pdf_url);
    }

    public static void stopPlay() {
        getService().stopPlay();
    }

    public static float getPlaySpeed() {
        return getService().getPlaySpeed();
    }

    /**
     * Paired with getPlaySpeed. The speed is held by the service, not in this class.
     */
    public static void setPlaySpeed(float speed) {
        getService().setPlaySpeed(speed);
    }

    public static void logout(Context context){
        getService().logout(context);
    }

    /**
     * The share type codes come from the service at run time, so they are not compile-time
     * constants. They cannot be switch case labels; compare them with == instead.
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

    public static void shareImg2GroupByShareBean(BaseActivity activity, String convId, ShareBean bean) {
        getService().shareImg2GroupByShareBean(activity, convId, bean);
    }

    /**
     * The fragment is built by the implementing module; this class only hands it on.
     */
    public static Fragment getSquareContentFragment(BaseActivity activity, String jumpType) {
        return getService().getSquareContentFragment(activity, jumpType);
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
     * @param complainId
     * @param type
     */
    public static void dealComplainDetailAct(BaseActivity baseActivity, String complainId, int type){
        getService().dealComplainDetailAct(baseActivity, complainId, type);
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

    public static void dealNoticeMsgJson(BaseActivity baseActivity, String noticeMsgJson){
        getService().dealNoticeMsgJson(baseActivity, noticeMsgJson);
    }

    /**
     * courseId is a boxed Integer, so callers can pass null here, unlike the int ids used
     * elsewhere. What null means is up to the service.
     */
    public static void getSubjective(BaseActivity baseActivity, String paperId, Integer courseId){
        getService().getSubjective(baseActivity, paperId, courseId);
    }

    public static void showTopicPreDialog(BaseActivity activity, String preScore, String total){
        getService().showTopicPreDialog(activity, preScore, total);
    }

    public static void getQuestionDetail(BaseActivity baseActivity, String courseId, int questionId){
        getService().getQuestionDetail(baseActivity, courseId, questionId);
    }

    public static void getSubjectiveQuestionDetail(BaseActivity baseActivity, String paperId, int questionId){
        getService().getSubjectiveQuestionDetail(baseActivity, paperId, questionId);
    }

    public static void showNoLoginDialog(Context context){
        getService().showNoLoginDialog(context);
    }

    public static void showCouponDialog(Context context, String ids){
        getService().showCouponDialog(context, ids);
    }

    /**
     * Returns the application object that the app module exposes through the service.
     */
    public static RouterApplication getRouterApplication(){
        return getService().getRouterApplication();
    }

    /**
     * Runtime code from the service. Match it against request or result codes by value, not as a
     * switch label.
     */
    public static int getPhotoDeleteCode(){
        return getService().getPhotoDeleteCode();
    }

    /**
     * Returned as a long; narrowing it to int can overflow for large limits.
     */
    public static long getMaxFileSize(){
        return getService().getMaxFileSize();
    }

    /**
     * 进入学习模块
     * @param activity
     * @param subjectId
     * @param courseId
     */
    public static void loadStudyBaseData(BaseActivity activity, String subjectId, String courseId){
        getService().loadStudyBaseData(activity, subjectId, courseId);
    }

    public static void wxLogin(Context context){
        getService().wxLogin(context);
    }

    /**
     * The key is fetched from the service on each call; nothing is kept in this class.
     */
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
     * @param groupId
     * @param userId
     * @param card
     */
    public static void updateTimGroupCard(BaseActivity activity, String groupId, String userId, String card){
        getService().updateTimGroupCard(activity, groupId, userId, card);
    }

    /**
     * 修改群聊简介
     * @param activity
     * @param groupId
     * @param userId
     * @param name
     */
    public static void updateTimGroupName(BaseActivity activity, String groupId, String userId, String name){
        getService().updateTimGroupName(activity, groupId, userId, name);
    }


    /**
     * Like the share codes, the publish type codes are runtime values and cannot be switch labels.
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


    public static void BbsTools_follow(BaseActivity activity, String userId, int followOpt, int followId){
        getService().BbsTools_follow(activity, userId, followOpt, followId);
    }

    /**
     * 显示模考试卷选择弹窗
     * @param activity
     * @param cardId
     * @param isFree
     * @param choices
     */
    public static void showMockPaperChooseDialog(BaseActivity activity, String cardId, boolean isFree, String choices){
        getService().showMockPaperChooseDialog(activity, cardId, isFree, choices);
    }

    /**
     * 开始训练营模考
     * @param activity
     * @param mockExamId
     * @param paperDetailsId
     * @param paperType
     */
    public static void saveMockExam(BaseActivity activity, String mockExamId, String paperDetailsId, int paperType, boolean notify) {
        getService().saveMockExam(activity, mockExamId, paperDetailsId, paperType, notify);
    }

    /**
     * Longer overload that also forwards fromType, relationPaperId and subjectId. The
     * five-argument form passes none of these, so their values there are chosen by the service.
     */
    public static void saveMockExam(BaseActivity activity, String mockExamId, String paperDetailsId, int paperType, int fromType, long relationPaperId, int subjectId, boolean notify) {
        getService().saveMockExam(activity, mockExamId, paperDetailsId, paperType, fromType, relationPaperId, subjectId, notify);
    }

    /**
     * 获取混合记录
     *
     * @param activity
     * @param type
     */
    public static void getHybridRecord(BaseActivity activity, String type, long paperId, boolean notify, boolean showPre){
        getService().getHybridRecord(activity, type, paperId, notify, showPre);
    }

    /**
     * Same as the form above without showPre; the service decides what applies in its place.
     */
    public static void getHybridRecord(BaseActivity activity, String type, long paperId, boolean notify){
        getService().getHybridRecord(activity, type, paperId, notify);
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
     * @param convId
     * @param shareBean
     */
    public static void shareWeb2GroupBygidAndSharebean(BaseActivity activity, String convId, ShareBean shareBean) {
        getService().shareWeb2GroupBygidAndSharebean(activity, convId, shareBean);
    }

    /**
     * 获取子考状态
     * @param activity
     * @param cardId
     */
    public static void getSubExamStatus(BaseActivity activity, String cardId, List<Integer> subExamIds, int paperType, int closeDialog){
        // subExamIds is passed on as the same list object, not copied here.
        getService().getSubExamStatus(activity, cardId, subExamIds, paperType, closeDialog);
    }

    /**
     * 从混合试卷打开其他类型的卡片
     */
    public static void goToOtherCardDetailFormHybrid(BaseActivity activity, String paperId, int cardType, String subCourseJson, int position, boolean notify) {
        getService().goToOtherCardDetailFormHybrid(activity, paperId, cardType, subCourseJson, position, notify);
    }

    public static void showMockGameShareDialog(BaseActivity activity, String cardId, String choices){
        getService().showMockGameShareDialog(activity, cardId, choices);
    }

    /**
     * 获取商品详情信息
     * @param activity
     * @param goodsId
     * @param packageType
     * @param item
     */
    public static void goodsGetItemDetail(BaseActivity activity, String goodsId, Integer packageType, String t, String item){
        // packageType is a boxed Integer and may be null at the call site. t and item are
        // forwarded as given.
        getService().goodsGetItemDetail(activity, goodsId, packageType, t, item);
    }

    public static View createSimpleVideoView(BaseActivity activity, String url, String cover){
        return getService().createSimpleVideoView(activity, url, cover);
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
     * @param goodsPlanId
     * @param packageType
     * @param goodsId
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String goodsPlanId, int packageType, Integer goodsId){
        getService().checkCoursePackageByPlanDetail(activity, goodsPlanId, packageType, goodsId);
    }

    /**
     * Overload that also carries name and url; the four-argument form leaves them to the service.
     */
    public static void checkCoursePackageByPlanDetail(BaseActivity activity, String goodsPlanId, int packageType, Integer goodsId, String name, String url){
        getService().checkCoursePackageByPlanDetail(activity, goodsPlanId, packageType, goodsId, name, url);
    }

    /**
     * 获取当前选中的计划
     * @param activity
     * @param userSubscription
     * @param type
     */
    public static void getGoodsToCampByGoodsId(BaseActivity activity,String userSubscription, int type){
        getService().getGoodsToCampByGoodsId(activity, userSubscription, type);
    }

    /**
     * 拆解域名
     * @param activity
     * @param url
     */
    public static void homeJump(BaseActivity activity, String url){
        getService().homeJump(activity, url);
    }

    public static void goodsJump(BaseActivity activity, String url){
        getService().goodsJump(activity, url);
    }

    /**
     * 跳转到首页
     * @param context
     * @param type
     */
    public static void openMain(Context context, int type){
        getService().openMain(context, type);
    }

    /**
     * 跳转到首页的指定一级菜单
     * @param context
     * @param type
     * @param subTab
     */
    public static void openMain(Context context, int type, int subTab){
        // Overload with subTab; the two-argument form leaves the sub-tab choice to the service.
        getService().openMain(context, type, subTab);
    }

    /**
     * The three lists are forwarded as the same objects, not copied here.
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

    public static void goCourseTopic(BaseActivity activity, String paperUrl, String courseTopicId){
        getService().goCourseTopic(activity, paperUrl, courseTopicId);
    }

    /**
     * Overloads differ only in the second argument. An int selects this courseId form and a String
     * selects the paperUrl form.
     */
    public static void goCourseTopic(BaseActivity activity, int courseId, String courseTopicId){
        getService().goCourseTopic(activity, courseId, courseTopicId);
    }

    /**
     * 视频课试卷做题
     * @param activity
     * @param paperId
     */
    public static void goCoursePaper(BaseActivity activity, String paperId){
        getService().goCoursePaper(activity, paperId);
    }

    /**
     * 课程卡片练习
     * @param activity
     * @param courseName
     * @param courseId
     * @param type
     * @param secondCategory
     * @param thirdCategory
     * @param recommend
     */
    public static void goCourseCardPractice(Activity activity, String courseName, int courseId, int type, int secondCategory, String thirdCategory, int recommend){
        getService().goCourseCardPractice(activity, courseName, courseId, type, secondCategory, thirdCategory, recommend);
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
     * @param campId
     * @param activationState
     */
    public static void toCamp(BaseActivity activity, String campId, int activationState){
        getService().toCamp(activity, campId, activationState);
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
        // The public name is spelled differently from the service method it calls; callers must
        // use this spelling.
        return getService().checkSpecialPermission(activity);
    }

    public static boolean requestImInit(Activity activity, boolean reset) {
        return getService().requestImInit(activity, reset);
    }

    public static boolean isMockIng(Activity activity, int subjectId){
        return getService().isMockIng(activity, subjectId);
    }


    public static void homeCheckHonor(Activity activity){
        getService().homeCheckHonor(activity);
    }

    public static void getAdvert(Activity activity, int position){
        getService().getAdvert(activity, position);
    }

    public static int getTopicType(){
        return getService().getTopicType();
    }

    /**
     * Paired with getTopicType. The value is stored by the service, not here.
     */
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
        getService().setSubResultEnterCount(count);
    }

    /**
     * 进来开始练习并且收藏
     * @param activity
     * @param flag
     */
    public static void getTopicFor(Activity activity, String flag){
        getService().getTopicFor(activity, flag);
    }

    /**
     * 设置刷题的显示页面
     * @param activity
     * @param status
     */
    public static void practiceToPage(Activity activity, int status){
        getService().practiceToPage(activity, status);
    }

    /**
     * Returns the service's map as is. Keys and value types are set by the implementing module, so
     * callers cast each value.
     */
    public static HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String subjectId){
        return getService().checkPracticeContinue(activity, subjectId);
    }

    public static int getSmartPracticeSize(Activity activity){
        return getService().getSmartPracticeSize(activity);
    }

    public static int getTopicMapSize(Activity activity, String subjectId){
        return getService().getTopicMapSize(activity, subjectId);
    }

    public static void practiceTopicContinue(Activity activity, String subjectId, String categoryIds, int categoryId, int seriesId){
        getService().practiceTopicContinue(activity, subjectId, categoryIds, categoryId, seriesId);
    }

    public static void getAward(BaseActivity activity, String types, String time, String prizeId){
        getService().getAward(activity, types, time, prizeId);
    }

    public static void updateAwardAddress(BaseActivity activity, String addressId, String prizeId){
        getService().updateAwardAddress(activity, addressId, prizeId);
    }

    /**
     * The path must match the route the implementing module registers under. That provider must
     * implement IAppService or the cast throws ClassCastException. ARouter must already be
     * initialized, since getInstance throws otherwise. The lookup runs again on every wrapper
     * call.
     */
    private static IAppService getService(){
        return (IAppService) ARouter.getInstance().build("/APP/APP_SERVICE_MAP").navigation();
    }
}
