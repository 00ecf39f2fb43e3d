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

/**
 * ARouter provider that lets other modules call into the main app module without depending on its
 * classes.
 */
public interface IAppService extends IProvider {
    RouterApplication getRouterApplication();

    Context getAppContext();

    /**
     * Fragments are built by the implementing module; callers only get the plain Fragment type,
     * and the meaning of type is set there.
     */
    Fragment getForumCollectionFrag(int type);

    Fragment getMyXinqingFrag(int type);

    Fragment getMyQuestionAndAnswerFrag(int type);

    Fragment getMyArticleFrag(int type);

    Fragment getMyCommentFrag(int type);


    /**
     * The final modifiers on interface parameters do not bind implementations and have no effect
     * here.
     */
    void getAward(final BaseActivity activity, String level, final String astType, final String awdId);

    void updateAwardAddress(BaseActivity activity, String id, String addressId);


    void setPlaySpeed(float speed);
    float getPlaySpeed();

    void stopPlay();

    void getSubjective(BaseActivity activity,String exerciseid,Integer exselect);

    void getHomePlanToDiary(Context context);

    void homeJump(BaseActivity activity, String json);

    void homeCheckHonor(Activity activity);


    void getHybridRecord(BaseActivity activity, String syaid, long hybridtime, boolean hybriddecode);

    /**
     * This overload adds hybridwikis; the shorter form leaves that value to the implementation.
     */
    void getHybridRecord(BaseActivity activity, String syaid, long hybridtime, boolean hybriddecode, boolean hybridwikis);



    /**
     * Opens a card of the given type from a hybrid paper; subCourseJson is the card as JSON.
     */
    void goToOtherCardDetailFormHybrid(BaseActivity activity, String paperId, int cardType, String subCourseJson, int position, boolean notify);

    void getSubExamStatus(BaseActivity activity, String exid, List<Integer> topicIds, int sub, int seldField);

    void getFastSubGoods(Activity activity, int payType, boolean isAgress);

    void checkCoursePackageByPlanDetail(BaseActivity activity, String id, int ids, Integer coureqestid);

    void checkCoursePackageByPlanDetail(BaseActivity activity, String id, int ids, Integer coureqestid, String title, String url);

    void resetVideo(Context context);

    void getAdvert(Activity activity, int type);


    void setSubResultEnterCount(int size);

    boolean isMockIng(Activity activity, int type);

    void getCustomer(BaseActivity activity);



    void getActivationHelp(Activity activity);



    void getTopicFor(Activity activity, String id);

    void cleanPdf();

    /**
     * Paired with savePdf, which takes the same id, size and filePath arguments.
     */
    String getPdfPath(int id, int size, String filePath);

    String getPdfUrl(int id);

    void savePdf(int id, final int size, final String filePath, String downpath);

    void savePdfUrl(int id, String url);

    void deletePdfPath(String id);



    void showMockPaperChooseDialog(BaseActivity activity, final String title, final boolean all, final String id);

    void showTopicPreDialog(BaseActivity activity, String title, final String id);

    void shareImg2GroupByShareBean(BaseActivity activity, final String title, final ShareBean shareBean);

    void changeModeIsLaw(int types);

    void shareWeb2GroupBygidAndSharebean(BaseActivity activity, final String title, final ShareBean shareBean);

    /**
     * Paths are keyed by String, while the save and get methods take an int id, so callers must
     * convert between the two.
     */
    Map<String, String> getAllPdfPath();

    void practiceTopicContinue(Activity context, String day, String day2, int total, int type);


    void practiceToPage(Activity context, int position);

    boolean checkSpecialPermission(Activity context);

    boolean checkPermission(Activity activity);

    /**
     * The result is an untyped map; its keys and value types are defined only by the
     * implementation.
     */
    HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String day);


    /**
     * Keys are fetched at runtime so their values stay out of this shared module.
     */
    String getFastLoginSecretKey();

    String getWechatAppKey();

    int getSmartPracticeSize(Activity context);

    int getTopicMapSize(Activity context, String title);



    void setApplicationUserLabel(String tags);

    Fragment getSquareContentFragment(BaseActivity activity, String type);


    void goCoursePaper(BaseActivity activity, String str);


    void logout(Context context);

    void getQuestionDetail(BaseActivity activity,String topicid, int tag);


    void dealComplainDetailAct(BaseActivity activity, String id, int type);

    void deleteLocalDrawTopic(Context context);

    void deleteLocalDrawTopicByCardId(int cardid);

    void showCouponDialog(Context activity,String title);

    void getGoodsToCampByGoodsId(BaseActivity activity, String syaid, int syj);


    void updateTopicType(int syj);

    void getSubjectiveQuestionDetail(BaseActivity activity, String topic_subject_id, int is_paper);


    /**
     * The three-argument overload below also passes a position.
     */
    void openMain(Context context, int ints);

    void goodsJump(BaseActivity activity, String id);

    void dealNoticeMsgJson(BaseActivity activity, String object);

    int getTopicType();

    View createSimpleVideoView(BaseActivity activity, String url, String title);

    void simpleVideoViewPause(BaseActivity activity, View videoView);

    void simpleVideoViewReset(BaseActivity activity, View videoView);

    void timLoginOut();

    void wxLogin(Context context);

    void showNoLoginDialog(Context context);

    void toCamp(BaseActivity activity, String id, int type);

    int getCurAppType();

    void openMain(Context context, int ints, int position);

    boolean requestImInit(Activity activity, boolean isSmall);

    void finishAllAct();

    void goCourseTopic(BaseActivity activity, int topic_subject_id, String topic);

    void goCourseTopic(BaseActivity activity, String topic_subject_id, String topic);

    /**
     * Share types are returned as ints from the implementation; compare results against these
     * getters, not literals.
     */
    int getShareTypeNormal();

    int getShareTypeImg();

    int getShareTypePost();

    int getShareTypePray();

    boolean isMainActivityLive();

    void goodsGetItemDetail(BaseActivity activity, String id, Integer syi, String course_price, String packcoureid);

    void updateTimGroupName(final BaseActivity activity, final String gid, final String name, final String imchain);

    void updateTimGroupCard(final BaseActivity activity, final String gid, final String name, final String imchain);

    void goToCommentCourse(BaseActivity activity,int courseId);

    int getPhotoDeleteCode();

    String getAliKey();

    void goCourseCardPractice(Activity activity, String syaid, int position, int position1, int types, String schoolname, int type);

    void showShareByShareBean(BaseActivity activity, ShareBean share_bean);

    void showMockGameShareDialog(BaseActivity activity, String id, String url);

    long getMaxFileSize();

    int getPublishActivity_typeJingyan();

    int getPublishActivity_typeQuestion();

    int getPublishActivity_typeXinqing();

    /**
     * Two saveMockExam overloads exist with different argument lists; pick by signature, since the
     * names match.
     */
    void saveMockExam(BaseActivity activity, String topicid, String title, int all,  boolean all1);

    int getShareImgActTypeCampMission();

    int getShareImgActTypeCampFinish();


    void saveMockExam(BaseActivity activity, String topicid, String sid, int type, int position, long replay, int position1, boolean all);

    void BbsTools_follow(BaseActivity activity, String url, int status, int position);


    int getShareImgActTypeMokao();
    int getShareImgActTypeMyInfoInCamp();

    void showHomeGuide(Activity activity, int intExtra);

    void loadStudyBaseData(BaseActivity activity, String id, String type);




    void notifyAllAppBindWxState(BaseActivity mActivity, boolean b);

    void updateTabbar(List<String> tabs, List<String> color, List<String> srcList);


    /**
     * Fields in a nested interface are implicitly public static final, so this value is a
     * compile-time constant.
     */
    interface APP_ACTIONS{
        /**
         * The value equals the field name; senders and receivers must use the same string.
         */
        String ACTION_NOTIFY_ALLAPP_BIND_WX_STATE = "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE";
    }


}
