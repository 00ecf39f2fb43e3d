/*
 * Declares the user contract that other modules reach through ARouter. It covers login state, ids,
 * token, profile fields, VIP flags, binding state, MockInfo fields and small cached values. Most
 * members come in getter and setter or update pairs, and a few void methods take a BaseActivity
 * with an action string. Keyed stores, such as saveBaseData with getBaseData and
 * setLearnTimeByBatchId with getLearnTimeByBatchId, hold values per string key or per batch id.
 */
package com.sellatia.routercore.moduleinter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellatia.base.BaseActivity;

import java.util.HashMap;

public interface IUserService extends IProvider {
    boolean isUserLogin();

    boolean isHasUserInfo();

    void openChooseSchool(Activity activity);

    void joinGroup(Activity activity);

    void goLoginPage(Context context);

    int getApptypeCurUserId();

    int getTelUserId();

    String getUserToken();

    String getUserName();

    String getUserSig();

    String getUserIdentifier();

    String getUserShowName();

    int getUserId();

    void setUserName(String userName);

    void setUserTelephone(String userTelephone);

    void saveUserInfo(String userInfo);

    String getUserInfo();

    void setUserBadgeAvatar(String userBadgeAvatar);

    String getUserBadgeAvatar();

    void updateKefu(boolean isKfe);

    boolean isKefu();

    /**
     * These three update calls are split by name into the full info, the token alone, and the info
     * except the token. Which fields each one writes is decided by the implementation.
     */
    void updateAllUserInfo(String userInfo);

    void updateUserToken(String userToken);

    void updateUserInfoExceptToken(String userInfo);

    void setVipDefaultPosition(int vipDefaultPosition);

    int getVipDefaultPosition();

    int getUserForecast();

    float getUserForecastPercent();

    float getUserCorrectRate();

    String getUserBindPhone();

    boolean hasSubVip();

    boolean userIsAnyOneVip();

    boolean userIsOneVip();

    int userGetIsSubjectiveVip();

    int userGetIsVip();

    String getUserRealPhone();

    String getUserRealPhoneEncrpt();

    String getUserZfbNickname();

    boolean userIsManager();

    int getUserLearnTime();

    void setUserLearnTime(int time);

    /**
     * These binding getters return an int, while the matching setters below take a boolean, so
     * callers read a code but write a flag.
     */
    int getUserIsBindWeChat();

    int getUserIsBindZfb();

    void setUserIsBindWeChat(boolean isWeChat);

    void setUserIsBindZfb(boolean isZfb);

    String getUserNotNullTelephone();

    /**
     * The VIP plan id is looked up per vipType.
     */
    int getVipPlanId(int vipType);

    /**
     * Plan ids are written by three separate updaters but read through getVipPlanId(vipType), and
     * the implementation owns the mapping between them.
     */
    void updatePlanIdF(int planId);

    void updatePlanIdS(int planId);

    void updatePlanIdO(int planId);

    void updateUserAvatar(String avatar);

    void updateUserBindPhone(String userBindPhone);

    String getUserUnionid();

    void setUserUnionid(String unionid);

    void updateOauthNickname(String oauth_nickname);

    void setUserZfbNickname(String zfbNickname);

    String getUserOauthNickname();

    int getUserInfoForumId();

    int getUserSyncType();

    void setUserSyncType(int userSyncType);

    String getUserAvatar();


    /**
     * Only province, city and district have dedicated setters here; the other MockInfo getters
     * rely on updateUserMockKeyValue, which takes a key and a value.
     */
    void updateMockInfoProvinceName(String name);

    void updateMockInfoCityName(String name);

    void updateMockInfoDistrintName(String districtName);

    boolean isFirstTargetSchoolChoose();

    /**
     * Takes no argument and is the writer paired with isFirstTargetSchoolChoose.
     */
    void updateFirstTargetSchoolChoose();


    String getMockInfoProvinceName();

    String getMockInfoCityName();

    String getMockInfoDistrictName();

    String getMockInfoEducation();

    String getMockInfoLearnStatus();

    String getMockInfoExamRecord();

    String getMockInfoTargetSchool();

    String getMockInfoInfoAge();

    String getMockInfoInfoIsLaw();

    int getMockInfoProfileStatus();

    boolean isUserHasMockInfo();

    void updateUserMockKeyValue(String key, String value);


    void updateModdeIsLaw(int modeIsLaw);

    int getModeIsLaw();

    void getUserGloableLawType(BaseActivity activity, String action, int userId);

    int getTopicNum();

    void updateTopicNum(int topicNum);

    void connectTeacher(Activity activity, String uid, int id);

    /**
     * This int overload of updateUserMockKeyValue is for numeric values instead of strings.
     */
    void updateUserMockKeyValue(String key, int value);

    void gotoWxClasses(Activity activity, String uid, int id);

    int getIsVip2();

    int getIsSubjectiveVip();


    int getINFO_VIP_ACTIVATION();

    void getAndToALLBadge(BaseActivity activity, String action, int userId);

    float getUserExamRank();

    float getUserLearnRank();

    void setHasReference(boolean hasReference);

    boolean hasReference();

    /**
     * Focus types are int codes read through getters, as are getFocusTypeInviteAnswer and
     * getFocusTypeAt below.
     */
    int getFocusTypeFocus();

    int getFocusTypeFans();

    /**
     * Phone and password are saved together and read back separately through getUserPhone and
     * getUserPwd.
     */
    void saveUserPhone(String userPhone, String password);

    String getUserPwd();

    String getUserPhone();

    /**
     * Stores a JSON string under key, and getBaseData reads it back by the same key.
     */
    void saveBaseData(String key, String json);

    String getBaseData(String key);

    String getUserLastYearHint();

    String getUserLastSubjectiveYearHint();

    /**
     * INFO_ codes are int values read through getters, as is getINFO_VIP_ACTIVATION.
     */
    int getINFO_MODIFY_USERNAME();

    int getINFO_MODIFY_GROUP_CARD();

    int getINFO_MODIFY_GROUP_NAME();

    /**
     * Learn time is kept per batchId, and getLearnTimeByBatchId reads the value set here for the
     * same id.
     */
    void setLearnTimeByBatchId(int learnTime, int batchId);
    int getLearnTimeByBatchId(int batchId);
    /**
     * The batch name depends on both index and appType.
     */
    String getBatchNameByIndex(int index, int appType);

    String getUserBasicDegree();

    void setUserBasicDegree(String basicDegree);

    void bindWxSmallProgram(Activity activity, int userId);

    void loadBindWxInfo(BaseActivity mActivity, String action);

    void bindWx(Activity activity);


    void loadTargetSchool(BaseActivity mActivity, String action, int requestCode);

    boolean getUserIsDoubleAndBeforeMock();

    String getUserInfoTopicYear();

    void setUserInfoTopicYear(String userInfoTopicYear);



    int getFocusTypeInviteAnswer();

    int getFocusTypeAt();

    /**
     * Profile fields are sent as string pairs in params, with the action string tagging the call.
     */
    void postProfile(BaseActivity activity,final String action, HashMap<String, String> params);
}
