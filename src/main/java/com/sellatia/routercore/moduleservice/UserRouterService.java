/*
 * Static facade that lets code outside the user module read and change user state while depending
 * only on the IUserService interface. Every public method forwards its arguments unchanged through
 * getService and returns the provider's answer exactly as given. Nothing is cached or checked
 * here, so a read reflects the provider's state at that moment and a write goes straight to it.
 * This class needs no call order of its own.
 */
package com.sellatia.routercore.moduleservice;

import android.app.Activity;
import android.content.Context;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleinter.IUserService;
import java.util.HashMap;

/**
 * Looks up IUserService through ARouter at /USER/USER_SERVICE_MAP on each call and forwards to it.
 */
public class UserRouterService {

    /**
     * No value is kept here, so two calls in a row may answer differently if the provider's state
     * changed between them.
     */
    public static boolean isUserLogin() {
        return getService().isUserLogin();
    }

    /**
     * This is separate from isUserLogin, and the facade does not tie the two together.
     */
    public static boolean isHasUserInfo() {
        return getService().isHasUserInfo();
    }

    /**
     * The activity is handed on as given, and whatever opens is decided by the provider.
     */
    public static void openChooseSchool(Activity activity) {
        getService().openChooseSchool(activity);
    }

    /**
     * This takes a plain Context, unlike openChooseSchool, which needs an Activity.
     */
    public static void goLoginPage(Context context) {
        getService().goLoginPage(context);
    }

    /**
     * getApptypeCurUserId, getTelUserId and getUserId are separate provider calls that the facade
     * does not relate to each other.
     */
    public static int getApptypeCurUserId() {
        return getService().getApptypeCurUserId();
    }

    public static int getTelUserId() {
        return getService().getTelUserId();
    }

    /**
     * The token is returned exactly as the provider gives it, including null if the provider
     * returns null.
     */
    public static String getUserToken() {
        return getService().getUserToken();
    }

    public static String getUserName() {
        return getService().getUserName();
    }

    public static String getUserSig() {
        return getService().getUserSig();
    }

    public static String getUserIdentifier() {
        return getService().getUserIdentifier();
    }

    public static String getUserShowName() {
        return getService().getUserShowName();
    }

    public static int getUserId() {
        return getService().getUserId();
    }

    /**
     * Setters return nothing, so the caller cannot learn here whether the value was stored.
     */
    public static void setUserName(String userName) {
        getService().setUserName(userName);
    }

    public static void setUserTelephone(String userTelephone) {
        getService().setUserTelephone(userTelephone);
    }

    /**
     * saveUserInfo, updateAllUserInfo and updateUserInfoExceptToken each forward one String
     * unchanged, and which fields each touches is left to the provider.
     */
    public static void saveUserInfo(String userInfo) {
        getService().saveUserInfo(userInfo);
    }

    public static String getUserInfo() {
        return getService().getUserInfo();
    }

    public static void setUserBadgeAvatar(String userBadgeAvatar) {
        getService().setUserBadgeAvatar(userBadgeAvatar);
    }

    public static String getUserBadgeAvatar() {
        return getService().getUserBadgeAvatar();
    }

    public static void updateKefu(boolean isKfe) {
        getService().updateKefu(isKfe);
    }

    public static boolean isKefu() {
        return getService().isKefu();
    }

    public static void updateAllUserInfo(String userInfo) {
        getService().updateAllUserInfo(userInfo);
    }

    public static void updateUserToken(String userToken) {
        getService().updateUserToken(userToken);
    }

    public static void updateUserInfoExceptToken(String userInfo) {
        getService().updateUserInfoExceptToken(userInfo);
    }

    /**
     * The write here and the read below go through two separate lookups, and nothing checks that
     * the value read matches the one set.
     */
    public static void setVipDefaultPosition(int vipDefaultPosition) {
        getService().setVipDefaultPosition(vipDefaultPosition);
    }

    public static int getVipDefaultPosition() {
        return getService().getVipDefaultPosition();
    }

    public static int getUserForecast() {
        return getService().getUserForecast();
    }

    /**
     * The percent and rate values come back as float, unlike getUserForecast, which returns int.
     */
    public static float getUserForecastPercent() {
        return getService().getUserForecastPercent();
    }

    public static float getUserCorrectRate() {
        return getService().getUserCorrectRate();
    }

    public static String getUserBindPhone() {
        return getService().getUserBindPhone();
    }

    public static void updateUserBindPhone(String userBindPhone) {
        getService().updateUserBindPhone(userBindPhone);
    }

    /**
     * hasSubVip, userIsAnyOneVip and userIsOneVip return boolean, while userGetIsVip, getIsVip2
     * and getIsSubjectiveVip return int, and each is answered by the provider on its own.
     */
    public static boolean hasSubVip() {
        return getService().hasSubVip();
    }

    public static boolean userIsAnyOneVip() {
        return getService().userIsAnyOneVip();
    }

    public static boolean userIsOneVip() {
        return getService().userIsOneVip();
    }

    public static int userGetIsVip() {
        return getService().userGetIsVip();
    }

    public static String getUserRealPhone() {
        return getService().getUserRealPhone();
    }

    public static String getUserRealPhoneEncrpt() {
        return getService().getUserRealPhoneEncrpt();
    }

    public static String getUserZfbNickname() {
        return getService().getUserZfbNickname();
    }

    public static boolean userIsManager() {
        return getService().userIsManager();
    }

    public static int getUserLearnTime() {
        return getService().getUserLearnTime();
    }

    public static void setUserLearnTime(int time) {
        getService().setUserLearnTime(time);
    }

    /**
     * The bind getters return int while their setters below take boolean, so a getter's result
     * cannot be passed straight back into its setter.
     */
    public static int getUserIsBindWeChat() {
        return getService().getUserIsBindWeChat();
    }

    public static int getUserIsBindZfb() {
        return getService().getUserIsBindZfb();
    }

    public static void setUserIsBindWeChat(boolean isWeChat) {
        getService().setUserIsBindWeChat(isWeChat);
    }

    public static void setUserIsBindZfb(boolean isZfb) {
        getService().setUserIsBindZfb(isZfb);
    }

    public static String getUserNotNullTelephone() {
        return getService().getUserNotNullTelephone();
    }

    /**
     * vipType is passed on untouched, and no range check happens in this class.
     */
    public static int getVipPlanId(int vipType) {
        return getService().getVipPlanId(vipType);
    }

    public static void updatePlanIdF(int planId) {
        getService().updatePlanIdF(planId);
    }

    public static void updateUserAvatar(String avatar) {
        getService().updateUserAvatar(avatar);
    }

    public static String getUserUnionid() {
        return getService().getUserUnionid();
    }

    public static void setUserUnionid(String unionid) {
        getService().setUserUnionid(unionid);
    }

    public static void updateOauthNickname(String oauth_nickname) {
        getService().updateOauthNickname(oauth_nickname);
    }

    public static void setUserZfbNickname(String zfbNickname) {
        getService().setUserZfbNickname(zfbNickname);
    }

    public static String getUserOauthNickname() {
        return getService().getUserOauthNickname();
    }

    public static int getUserInfoForumId() {
        return getService().getUserInfoForumId();
    }

    public static String getUserAvatar() {
        return getService().getUserAvatar();
    }

    /**
     * The three location setters and their getters further down are key-by-key pass-throughs, and
     * a value set here comes back only through the provider.
     */
    public static void updateMockInfoProvinceName(String name) {
        getService().updateMockInfoProvinceName(name);
    }

    public static void updateMockInfoCityName(String name) {
        getService().updateMockInfoCityName(name);
    }

    public static void updateMockInfoDistrintName(String districtName) {
        getService().updateMockInfoDistrintName(districtName);
    }

    /**
     * The check here and the update below are two separate lookups, so nothing makes the pair
     * atomic.
     */
    public static boolean isFirstTargetSchoolChoose() {
        return getService().isFirstTargetSchoolChoose();
    }

    public static void updateFirstTargetSchoolChoose() {
        getService().updateFirstTargetSchoolChoose();
    }

    public static String getMockInfoProvinceName() {
        return getService().getMockInfoProvinceName();
    }

    public static String getMockInfoCityName() {
        return getService().getMockInfoCityName();
    }

    public static String getMockInfoDistrictName() {
        return getService().getMockInfoDistrictName();
    }

    /**
     * The key and json string go through unchanged, and getBaseData reads with a key of the same
     * kind.
     */
    public static void saveBaseData(String key, String json) {
        getService().saveBaseData(key, json);
    }

    public static String getMockInfoEducation() {
        return getService().getMockInfoEducation();
    }

    public static String getMockInfoLearnStatus() {
        return getService().getMockInfoLearnStatus();
    }

    public static String getMockInfoExamRecord() {
        return getService().getMockInfoExamRecord();
    }

    public static String getMockInfoTargetSchool() {
        return getService().getMockInfoTargetSchool();
    }

    public static String getMockInfoInfoAge() {
        return getService().getMockInfoInfoAge();
    }

    public static String getMockInfoInfoIsLaw() {
        return getService().getMockInfoInfoIsLaw();
    }

    public static boolean isUserHasMockInfo() {
        return getService().isUserHasMockInfo();
    }

    /**
     * This is overloaded with an int version further down, and Java picks by the argument's static
     * type: an int or Integer selects that one, a String this one.
     */
    public static void updateUserMockKeyValue(String key, String value) {
        getService().updateUserMockKeyValue(key, value);
    }

    public static void updateModdeIsLaw(int modeIsLaw) {
        getService().updateModdeIsLaw(modeIsLaw);
    }

    public static int getModeIsLaw() {
        return getService().getModeIsLaw();
    }

    /**
     * The BaseActivity and action string go through as is. Nothing is returned, so any outcome is
     * left to the provider.
     */
    public static void getUserGloableLawType(BaseActivity activity, String action, int userId) {
        getService().getUserGloableLawType(activity, action, userId);
    }

    public static int getTopicNum() {
        return getService().getTopicNum();
    }

    public static void updateTopicNum(int topicNum) {
        getService().updateTopicNum(topicNum);
    }

    /**
     * connectTeacher and gotoWxClasses take the same activity, uid and id arguments and differ
     * only in the provider method they reach.
     */
    public static void connectTeacher(Activity activity, String uid, int id) {
        getService().connectTeacher(activity, uid, id);
    }

    public static void updateUserMockKeyValue(String key, int value) {
        getService().updateUserMockKeyValue(key, value);
    }

    public static void gotoWxClasses(Activity activity, String uid, int id) {
        getService().gotoWxClasses(activity, uid, id);
    }

    public static int getIsVip2() {
        return getService().getIsVip2();
    }

    public static int getIsSubjectiveVip() {
        return getService().getIsSubjectiveVip();
    }

    /**
     * The getINFO_ getters return the provider's int values, and this class defines no constants
     * of its own.
     */
    public static int getINFO_VIP_ACTIVATION() {
        return getService().getINFO_VIP_ACTIVATION();
    }

    /**
     * The method returns void like getUserGloableLawType, so despite its get name the caller
     * receives nothing directly.
     */
    public static void getAndToALLBadge(BaseActivity activity, String action, int userId) {
        getService().getAndToALLBadge(activity, action, userId);
    }

    public static float getUserExamRank() {
        return getService().getUserExamRank();
    }

    public static float getUserLearnRank() {
        return getService().getUserLearnRank();
    }

    /**
     * This setter takes a boolean, and hasReference below reads back through a fresh lookup.
     */
    public static void setHasReference(boolean hasReference) {
        getService().setHasReference(hasReference);
    }

    public static boolean hasReference() {
        return getService().hasReference();
    }

    public static int getFocusTypeFocus() {
        return getService().getFocusTypeFocus();
    }

    public static int getFocusTypeFans() {
        return getService().getFocusTypeFans();
    }

    /**
     * The phone and password go through together in one call, and neither is stored or checked
     * here.
     */
    public static void saveUserPhone(String userPhone, String password) {
        getService().saveUserPhone(userPhone, password);
    }

    public static String getUserPhone() {
        return getService().getUserPhone();
    }

    public static String getBaseData(String key) {
        return getService().getBaseData(key);
    }

    public static String getUserLastYearHint() {
        return getService().getUserLastYearHint();
    }

    public static String getUserLastSubjectiveYearHint() {
        return getService().getUserLastSubjectiveYearHint();
    }

    public static int getINFO_MODIFY_USERNAME() {
        return getService().getINFO_MODIFY_USERNAME();
    }

    public static int getINFO_MODIFY_GROUP_CARD() {
        return getService().getINFO_MODIFY_GROUP_CARD();
    }

    public static int getINFO_MODIFY_GROUP_NAME() {
        return getService().getINFO_MODIFY_GROUP_NAME();
    }

    /**
     * The argument order is learnTime then batchId, and swapping the two ints still compiles.
     */
    public static void setLearnTimeByBatchId(int learnTime, int batchId) {
        getService().setLearnTimeByBatchId(learnTime, batchId);
    }

    public static int getLearnTimeByBatchId(int batchId) {
        return getService().getLearnTimeByBatchId(batchId);
    }

    /**
     * Both ints are handed on in the order index, appType.
     */
    public static String getBatchNameByIndex(int index, int appType) {
        return getService().getBatchNameByIndex(index, appType);
    }

    public static String getUserBasicDegree() {
        return getService().getUserBasicDegree();
    }

    public static void setUserBasicDegree(String basicDegree) {
        getService().setUserBasicDegree(basicDegree);
    }

    /**
     * bindWxSmallProgram, loadBindWxInfo and bindWx differ only in what they take: an Activity
     * plus user id, a BaseActivity plus action, or an Activity alone.
     */
    public static void bindWxSmallProgram(Activity activity, int userId) {
        getService().bindWxSmallProgram(activity, userId);
    }

    public static void loadBindWxInfo(BaseActivity mActivity, String action) {
        getService().loadBindWxInfo(mActivity, action);
    }

    public static void bindWx(Activity activity) {
        getService().bindWx(activity);
    }

    /**
     * requestCode is handed on untouched together with the activity and action.
     */
    public static void loadTargetSchool(BaseActivity mActivity, String action, int requestCode) {
        getService().loadTargetSchool(mActivity, action, requestCode);
    }

    public static boolean getUserIsDoubleAndBeforeMock() {
        return getService().getUserIsDoubleAndBeforeMock();
    }

    public static String getUserInfoTopicYear() {
        return getService().getUserInfoTopicYear();
    }

    public static int getFocusTypeAt() {
        return getService().getFocusTypeAt();
    }

    /**
     * The map object itself is passed on, not a copy, so the caller should not change it while the
     * provider may still use it.
     */
    public static void postProfile(BaseActivity activity, String action, HashMap<String, String> params) {
        getService().postProfile(activity, action, params);
    }

    /**
     * A null result from navigation makes every forwarding method throw NullPointerException, and
     * a provider of another type at this path makes the cast throw ClassCastException. Changing
     * the path here redirects every method in this class at once.
     */
    private static IUserService getService() {
        return (IUserService) ARouter.getInstance().build("/USER/USER_SERVICE_MAP").navigation();
    }
}
