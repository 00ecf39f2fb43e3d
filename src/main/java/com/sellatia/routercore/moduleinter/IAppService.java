/*
 * Declares the largest contract in this package, which callers reach through ARouter's IProvider
 * lookup, so they need only this interface and not the implementing classes. Through it they open
 * screens, fragments and dialogs, share content, control playback and store PDF paths and URLs.
 * Many calls take a BaseActivity or Context plus an action string and return void. Data crosses
 * the boundary as JSON strings, plain ids and int codes fetched through getters.
 */
package com.sellatia.routercore.moduleinter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.widget.ShareBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IAppService extends IProvider {
    RouterApplication getRouterApplication();

    Context getAppContext();

    /**
     * Fragments are built by the implementing module; callers only get the plain Fragment type,
     * and the meaning of userId is set there.
     */
    Fragment getForumCollectionFrag(int userId);

    Fragment getMyXinqingFrag(int userId);

    Fragment getMyQuestionAndAnswerFrag(int userId);

    Fragment getMyArticleFrag(int userId);

    Fragment getMyCommentFrag(int userId);


    void getAward(final BaseActivity activity, String level, final String astType, final String awdId);

    void updateAwardAddress(BaseActivity activity, String action, String addressJson);


    /**
     * Speed is written and read back through this pair, and any range check is left to the
     * implementation.
     */
    void setPlaySpeed(float speed);
    float getPlaySpeed();

    void stopPlay();

    void getSubjective(BaseActivity activity,String action,Integer id);

    void getHomePlanToDiary(Context context);

    void homeJump(BaseActivity activity, String json);

    void homeCheckHonor(Activity activity);


    void getHybridRecord(BaseActivity activity, String action, long examId, boolean finish);

    /**
     * This overload adds fromTimetable; the shorter form leaves that value to the implementation.
     */
    void getHybridRecord(BaseActivity activity, String action, long examId, boolean finish, boolean fromTimetable);



    /**
     * Opens a card of the given type from a hybrid paper; subCourseJson is the card as JSON.
     */
    void goToOtherCardDetailFormHybrid(BaseActivity activity, String paperId, int cardType, String subCourseJson, int position, boolean notify);

    /**
     * Takes a list of exam ids with one requestType and userId, so a single call covers several
     * exams.
     */
    void getSubExamStatus(BaseActivity activity, String action, List<Integer> examIds, int requestType, int userId);

    void getFastSubGoods(Activity activity, int payType, boolean isAgress);

    void checkCoursePackageByPlanDetail(BaseActivity activity, String action, int coursePackageId, Integer planId);

    /**
     * This overload adds from and fromId, which goodsGetItemDetail also takes; the shorter form
     * leaves both to the implementation.
     */
    void checkCoursePackageByPlanDetail(BaseActivity activity, String action, int coursePackageId, Integer planId, String from, String fromId);

    void resetVideo(Context context);

    void getAdvert(Activity activity, int type);


    void setSubResultEnterCount(int count);

    boolean isMockIng(Activity activity, int type);

    void getCustomer(BaseActivity activity);



    void getActivationHelp(Activity activity);



    void getTopicFor(Activity activity, String categoryJson);

    void cleanPdf();

    /**
     * Paired with savePdf, which takes the same role, ofmId and name arguments.
     */
    String getPdfPath(int role, int ofmId, String name);

    /**
     * URLs are kept per ofmId and written by savePdfUrl, apart from the file paths that savePdf
     * and getPdfPath handle by role, ofmId and name.
     */
    String getPdfUrl(int ofmId);

    void savePdf(int role, final int ofmId, final String name, String pdfPath);

    void savePdfUrl(int ofmId, String pdfUrl);

    /**
     * Removal goes by one string key, unlike savePdf, which takes role, ofmId and name.
     */
    void deletePdfPath(String pdfKey);



    void showMockPaperChooseDialog(BaseActivity activity, final String action, final boolean isMockGame, final String mokao);

    void showTopicPreDialog(BaseActivity activity, String action, final String topicJson);

    void shareImg2GroupByShareBean(BaseActivity activity, final String gid, final ShareBean shareBean);

    void changeModeIsLaw(int types);

    void shareWeb2GroupBygidAndSharebean(BaseActivity activity, final String gid, final ShareBean shareBean);

    /**
     * Returns stored PDF paths as a string-to-string map whose key format is set by the
     * implementation.
     */
    Map<String, String> getAllPdfPath();

    void practiceTopicContinue(Activity context, String categoryJson, String idsJson, int examId, int paperId);


    void practiceToPage(Activity context, int type);

    boolean checkSpecialPermission(Activity context);

    boolean checkPermission(Activity activity);

    /**
     * The result is an untyped map, so callers must know which key names and value types the
     * implementation puts in it.
     */
    HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String chaptersStr);


    /**
     * Key strings here and in getAliKey come from the implementing module, and this interface
     * holds no key values itself.
     */
    String getFastLoginSecretKey();

    String getWechatAppKey();

    int getSmartPracticeSize(Activity context);

    int getTopicMapSize(Activity context, String localDrawTopicJson);



    void setApplicationUserLabel(String tags);

    Fragment getSquareContentFragment(BaseActivity activity, String plantBeanJson);


    void goCoursePaper(BaseActivity activity, String json);


    void logout(Context context);

    void getQuestionDetail(BaseActivity activity,String action, int questionId);


    void dealComplainDetailAct(BaseActivity activity, String action, int feedBackId);

    void deleteLocalDrawTopic(Context context);

    void deleteLocalDrawTopicByCardId(int cardid);

    void showCouponDialog(Context activity,String goodsJson);

    void getGoodsToCampByGoodsId(BaseActivity activity, String action, int goodsId);


    void updateTopicType(int topicType);

    void getSubjectiveQuestionDetail(BaseActivity activity, String action, int questionId);


    void openMain(Context context, int ints);

    void goodsJump(BaseActivity activity, String goodsJson);

    void dealNoticeMsgJson(BaseActivity activity, String json);

    int getTopicType();

    /**
     * The returned View is the handle that simpleVideoViewPause and simpleVideoViewReset take, so
     * a view must be created here before either of those calls.
     */
    View createSimpleVideoView(BaseActivity activity, String videoUrl, String audioUrl);

    void simpleVideoViewPause(BaseActivity activity, View videoView);

    void simpleVideoViewReset(BaseActivity activity, View videoView);

    void timLoginOut();

    void wxLogin(Context context);

    void showNoLoginDialog(Context context);

    void toCamp(BaseActivity activity, String action, int goodsId);

    int getCurAppType();

    /**
     * This openMain overload adds a position to the int that the shorter form takes.
     */
    void openMain(Context context, int ints, int position);

    boolean requestImInit(Activity activity, boolean isSmall);

    void finishAllAct();

    void goCourseTopic(BaseActivity activity, int courseId, String cardJson);

    /**
     * Same call as the form above, but the course is passed as JSON instead of by courseId.
     */
    void goCourseTopic(BaseActivity activity, String courseJson, String cardJson);

    /**
     * Share kinds are int codes read through these getters, so callers use the implementation's
     * values instead of literals; the publish and share-image types below work the same way.
     */
    int getShareTypeNormal();

    int getShareTypeImg();

    int getShareTypePost();

    int getShareTypePray();

    boolean isMainActivityLive();

    void goodsGetItemDetail(BaseActivity activity, String action, Integer goodsId, String from, String fromId);

    void updateTimGroupName(final BaseActivity activity, final String action, final String groupName, final String timGroupId);

    void updateTimGroupCard(final BaseActivity activity, final String action, final String card, final String timGroupId);

    void goToCommentCourse(BaseActivity activity,int courseId);

    int getPhotoDeleteCode();

    String getAliKey();

    void goCourseCardPractice(Activity activity, String categoryName, int courseId, int cardId, int from, String token, int isCardTask);

    void showShareByShareBean(BaseActivity activity, ShareBean share_bean);

    void showMockGameShareDialog(BaseActivity activity, String id, String url);

    long getMaxFileSize();

    int getPublishActivity_typeJingyan();

    int getPublishActivity_typeQuestion();

    int getPublishActivity_typeXinqing();

    void saveMockExam(BaseActivity activity, String action, String mokao, int position,  boolean isMockGame);

    int getShareImgActTypeCampMission();

    int getShareImgActTypeCampFinish();


    /**
     * This second form takes content, paper and game ids, a time, an isForce int and a
     * finishActivity flag, instead of the mokao string with a position.
     */
    void saveMockExam(BaseActivity activity, String action, String content, int paperId, int gameId, long time, int isForce, boolean finishActivity);

    void BbsTools_follow(BaseActivity activity, String action, int followOpt, int followId);


    int getShareImgActTypeMokao();
    int getShareImgActTypeMyInfoInCamp();

    void showHomeGuide(Activity activity, int intExtra);

    void loadStudyBaseData(BaseActivity activity, String action, String typeKey);




    void notifyAllAppBindWxState(BaseActivity activity, boolean isBind);

    void updateTabbar(List<String> tabs, List<String> color, List<String> srcList);


    /**
     * Holds an action string shared across modules, and the constant's value is its own name.
     */
    interface APP_ACTIONS{
        String ACTION_NOTIFY_ALLAPP_BIND_WX_STATE = "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE";
    }


}
