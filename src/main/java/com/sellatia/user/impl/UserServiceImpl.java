/*
 * Keeps the signed-in user's profile for the app: a UserInfoResp parsed from JSON, held in memory
 * and mirrored to the MMKV "user" store, plus small local settings and a UserDefault holder. init
 * restores the stored profile and attaches its token as a request cookie. Most setters change
 * mUserInfo and then rewrite the whole JSON through saveUserInfo, which also copies the phone and
 * reports login state to SellaTiaCollect. Getters read only the in-memory copy and fall back to
 * null, 0 or false when no profile is loaded. Other methods launch WeChat mini programs or WeChat
 * authorization, fetch badges and open a route, or pass requests to UserCompontHttp; init must run
 * first, since saving uses the context it stores.
 */
package com.sellatia.user.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleinter.IUserService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.user.UserDefault;
import com.sellatia.user.util.LoginHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

public class UserServiceImpl implements IUserService {
    /**
     * In-memory profile; null means no user is loaded, and the accessors below treat that case as
     * logged out and return defaults instead of reading it.
     */
    private UserInfoResp mUserInfo = null;
    /**
     * Set only by init and passed to SellaTiaCollect.updateLogin on each save, so a save before
     * init passes a null context.
     */
    private Context mContext;
    /**
     * Holds the kefu flag, law mode, plan IDs and default VIP position; its setters below write
     * only to this object and never touch the user JSON.
     */
    private UserDefault mUserDefault = null;

    @Override
    public void init(Context context) {
        this.mContext = context;
        mUserDefault = new UserDefault();
        // Restores a previously saved profile so login state survives restarts; getUserInfo
        // returns an empty string when nothing was stored, in which case mUserInfo stays null and
        // no cookie is added.
        if (!TextUtils.isEmpty(getUserInfo())) {
            mUserInfo = GsonUtils.fromJson(getUserInfo(), UserInfoResp.class);
            //增加token到自定义请求头
            ApiManager.getInstance().addNormalCookie("user_info", mUserInfo.getToken());
        }
        mUserDefault = new UserDefault();
    }

    @Override
    public void getAndToALLBadge(BaseActivity activity, String action, int userId) {
        // The loading overlay is shown only while the activity is alive, and the same check guards
        // its removal in both callbacks, so a finishing activity gets no UI calls.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
        // The request is bound to the activity's DESTROY event through RxLifecycle, so the stream
        // ends and the callbacks stop once the activity is destroyed.
        UserHttp.getALLBadge(activity.bindUntilEvent(ActivityEvent.DESTROY), userId)
                .subscribe(new ApiObserver<BaseResponse<List<BadgeResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<BadgeResp>> data) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.removeLoading();
                        }
                        // On success the badge list is serialized to JSON and passed to the ring
                        // route as the "data" string extra.
                        ARouter.getInstance().build("/USER/RING_ACT_MAP")
                                .withString("data", GsonUtils.toJson(data.getData()))
                                .navigation();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.removeLoading();
                        }
                        // Errors go to ResponseCodeDeal for handling of the response code; no
                        // navigation happens in this branch.
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }

    @Override
    public void saveUserInfo(String userInfoJson) {
        // Empty or null input means logout: the old object's token is set to null before the
        // reference is dropped, so any code still holding that object also sees no token.
        if (TextUtils.isEmpty(userInfoJson)) {
            if (mUserInfo != null) {
                mUserInfo.setToken(null);
            }
            mUserInfo = null;
        } else {
            mUserInfo = GsonUtils.fromJson(userInfoJson, UserInfoResp.class);
            // A phone in the new profile is copied to the app_view_setting store; passing a null
            // password keeps the saved password unchanged.
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPhone())) {
                //有电话号码保存新的
                saveUserPhone(mUserInfo.getPhone(), null);
            }
            //保持token
            mUserInfo.setToken(mUserInfo.getToken());
        }
        // Login state is reported only after mUserInfo has changed, so after a logout this sends
        // false and the text "0", because getUserId returns 0 when no profile is loaded.
        SellaTiaCollect.updateLogin(mContext, isUserLogin(), getUserId() + "");
        //保存
        MMKV userMMKV = MMKV.mmkvWithID("user");
        // Only null skips the write; an empty string is stored, so the next getUserInfo returns
        // empty and init will not restore a user, while null leaves the previous JSON in place.
        if (userInfoJson != null) {
            userMMKV.putString("userInfo", userInfoJson);
        }
    }

    @Override
    public void updateUserInfoExceptToken(String userInfoJson) {
        // Empty JSON is ignored. Otherwise the parsed profile takes over the current in-memory
        // token, so a profile must already be loaded, and the result goes through
        // saveUserInfo(String) so the phone copy and the login report run as well.
        if (TextUtils.isEmpty(userInfoJson)) return;

        UserInfoResp userInfoTemp = GsonUtils.fromJson(userInfoJson, UserInfoResp.class);
        userInfoTemp.setToken(mUserInfo.getToken());
        saveUserInfo(GsonUtils.toJson(userInfoTemp));
    }

    /**
     * Serializes the current in-memory profile and sends it through the public save path; most
     * setters below end with this call so that storage keeps matching memory.
     */
    private void saveUserInfo() {
        this.saveUserInfo(GsonUtils.toJson(mUserInfo));
    }

    @Override
    public String getUserInfo() {
        // Reads the raw stored JSON rather than the in-memory copy, so the two can differ until
        // the next save; returns an empty string when nothing is stored.
        MMKV userMMKV = MMKV.mmkvWithID("user");
        return userMMKV.getString("userInfo", "");
    }

    @Override
    public void goLoginPage(Context context) {
        // Starts the login flow through LoginHelper, built with the context and the key from
        // AppRouterService.
        LoginHelper loginHelper = LoginHelper.newInstance(context, AppRouterService.getAliKey());
        loginHelper.firstLogin();
    }

    @Override
    public int getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getId();
        }
        return 0;
    }

    @Override
    public int getTelUserId() {
        if (mUserInfo != null) {
            return mUserInfo.getTelUserId();
        }
        return 0;
    }

    @Override
    public boolean hasReference() {
        if (mUserInfo != null) {
            return mUserInfo.isHasReference();
        }
        return false;
    }

    @Override
    public void setHasReference(boolean hasReference) {
        // The profile is reloaded from storage before the flag is set, so in-memory edits not yet
        // saved, such as those from setUserTelephone or setUserSyncType, are dropped; if the parse
        // yields null nothing is saved.
        mUserInfo = GsonUtils.fromJson(getUserInfo(), UserInfoResp.class);
        if (mUserInfo != null) {
            mUserInfo.setHasReference(hasReference);
            saveUserInfo();
        }
    }

    @Override
    public int getUserInfoForumId() {
        if (mUserInfo != null) {
            return mUserInfo.getForumId();
        }
        return 0;
    }

    @Override
    public void setUserInfoTopicYear(String topicYear) {
        // Ignored when no profile is loaded; otherwise the year is stored in the profile JSON.
        if (mUserInfo != null) {
            mUserInfo.setTopicYear(topicYear);
            saveUserInfo();
        }
    }

    @Override
    public boolean isUserLogin() {
        // Logged in requires all three: a non-empty token, a token that is not the text "null" in
        // any letter case, and a current ID above 0. For example, token "Null" with currentId 5
        // gives false, and token "abc" with currentId 0 also gives false.
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getToken()) && !mUserInfo.getToken().toUpperCase().equals("NULL") && mUserInfo.getCurrentId() > 0;
    }

    @Override
    public void updateUserToken(String token) {
        // Changes only the token inside the profile and persists it; the request cookie added in
        // init is not updated here.
        if (mUserInfo != null) {
            mUserInfo.setToken(token);
            saveUserInfo();
        }
    }

    @Override
    public void saveUserPhone(String phone, String pwd) {
        MMKV viewPrefrence = MMKV.mmkvWithID("app_view_setting");
        // Null means leave that value unchanged, which lets saveUserInfo pass a null password and
        // update only the phone.
        if (phone != null) {
            viewPrefrence.putString("phone", phone);
        }
        if (pwd != null) {
            // A non-empty password is stored in its MD5Util.encrypt form; an empty one is stored
            // as-is, replacing whatever was saved before.
            viewPrefrence.putString("password", TextUtils.isEmpty(pwd) ? pwd : MD5Util.encrypt(pwd));
        }

    }

    @Override
    public String getUserPhone() {
        MMKV viewPrefrence = MMKV.mmkvWithID("app_view_setting");
        // Returns an empty string when no phone was saved; the phone is written by saveUserPhone,
        // including the copy made on each profile save.
        return viewPrefrence.getString("phone", "");
    }

    @Override
    public String getUserPwd() {
        MMKV viewPrefrence = MMKV.mmkvWithID("app_view_setting");
        // Returns the stored form written by saveUserPhone, not the text originally passed in, or
        // an empty string when nothing was saved.
        return viewPrefrence.getString("password", "");
    }

    @Override
    public String getUserInfoTopicYear() {
        // Getters from here on read the in-memory profile only and return null, 0 or false when
        // none is loaded.
        return mUserInfo != null ? mUserInfo.getTopicYear() : null;
    }

    @Override
    public String getUserIdentifier() {
        return mUserInfo != null ? mUserInfo.getIdentifier() : null;
    }

    @Override
    public int getIsSubjectiveVip() {
        return mUserInfo != null ? mUserInfo.getIsSubjectiveVip() : 0;
    }

    @Override
    public int getIsVip2() {
        return mUserInfo != null ? mUserInfo.getIsVip2() : 0;
    }

    @Override
    public String getUserAvatar() {
        return mUserInfo != null ? mUserInfo.getAvatar() : null;
    }

    @Override
    public String getUserBadgeAvatar() {
        return mUserInfo != null ? mUserInfo.getBadgeAvatar() : null;
    }

    @Override
    public String getUserName() {
        return mUserInfo != null ? mUserInfo.getName() : null;
    }

    @Override
    public String getUserOauthNickname() {
        return mUserInfo != null ? mUserInfo.getOauthNickname() : null;
    }

    @Override
    public int getUserIsBindWeChat() {
        return mUserInfo != null ? mUserInfo.getIsBindWeChat() : 0;
    }

    @Override
    public String getUserBindPhone() {
        return mUserInfo != null ? mUserInfo.getPhone() : null;
    }

    @Override
    public String getUserRealPhone() {
        return mUserInfo != null ? mUserInfo.getRealPhone() : null;
    }

    @Override
    public String getUserRealPhoneEncrpt() {
        return mUserInfo != null ? mUserInfo.getEncryptPhone() : null;
    }

    @Override
    public int getUserIsBindZfb() {
        return mUserInfo != null ? mUserInfo.getIsBindZfb() : 0;
    }

    @Override
    public boolean isUserHasMockInfo() {
        // True only when a profile is loaded and it carries a mock-info object.
        return mUserInfo != null && mUserInfo.getRuserMockInfo() != null;
    }

    @Override
    public String getUserZfbNickname() {
        return mUserInfo != null ? mUserInfo.getZfbNickname() : null;
    }

    @Override
    public String getBaseData(String preKey) {
        MMKV baseDataPrefrence = MMKV.mmkvWithID("base_data");
        // Cached lists live in the base_data store under the caller's key; a missing key returns
        // "[]" so callers can parse the result as an empty JSON array.
        return baseDataPrefrence.getString(preKey, "[]");
    }

    @Override
    public void saveBaseData(String preKey, String data) {
        MMKV baseDataPrefrence = MMKV.mmkvWithID("base_data");
        baseDataPrefrence.putString(preKey, data);
    }

    @Override
    public String getMockInfoProvinceName() {
        // Each mock-info getter returns null when either the profile or its mock info is missing.
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getProvinceName();
        }
        return null;
    }

    @Override
    public String getMockInfoCityName() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getCityName();
        }
        return null;
    }

    @Override
    public int getMockInfoProfileStatus() {
        // Always returns 0 without reading the profile.
        return 0;
    }

    @Override
    public String getMockInfoDistrictName() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getDistrictName();
        }
        return null;
    }

    @Override
    public String getMockInfoTargetSchool() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getTargetSchool();
        }
        return null;
    }

    @Override
    public String getMockInfoInfoAge() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getInfoAge();
        }
        return null;
    }

    @Override
    public String getMockInfoExamRecord() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getExamRecord();
        }
        return null;
    }

    @Override
    public String getMockInfoInfoIsLaw() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getInfoIsLaw();
        }
        return null;
    }

    @Override
    public String getMockInfoLearnStatus() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getLearnStatus();
        }
        return null;
    }

    @Override
    public String getMockInfoEducation() {
        if (mUserInfo != null && mUserInfo.getRuserMockInfo() != null) {
            return mUserInfo.getRuserMockInfo().getEducation();
        }
        return null;
    }

    @Override
    public void updateMockInfoProvinceName(String provinceName) {
        // Creates the mock info when absent, sets one field and saves; these three update methods
        // read mUserInfo without a null check, so a profile must be loaded before calling them.
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null) {
            mockInfo = new UserInfoResp.MockInfo();
        }
        mockInfo.setProvinceName(provinceName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    @Override
    public void updateMockInfoCityName(String cityName) {
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null) {
            mockInfo = new UserInfoResp.MockInfo();
        }
        mockInfo.setCityName(cityName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    @Override
    public void updateMockInfoDistrintName(String districtName) {
        UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
        if (mockInfo == null) {
            mockInfo = new UserInfoResp.MockInfo();
        }
        mockInfo.setDistrictName(districtName);
        mUserInfo.setRuserMockInfo(mockInfo);
        saveUserInfo();
    }

    @Override
    public boolean isFirstTargetSchoolChoose() {
        MMKV baseMMKV = MMKV.mmkvWithID("base_data");
        // Defaults to true, so it reports true only until updateFirstTargetSchoolChoose has
        // written false.
        return baseMMKV.getBoolean("isFirstShowTargetSchoolSpot", true);
    }

    @Override
    public void updateFirstTargetSchoolChoose() {
        MMKV baseMMKV = MMKV.mmkvWithID("base_data");
        baseMMKV.putBoolean("isFirstShowTargetSchoolSpot", false);
    }

    @Override
    public int getTopicNum() {
        MMKV viewPrefrence = MMKV.mmkvWithID("app_view_setting");
        // Number of questions for practice; 10 when it was never set.
        return viewPrefrence.getInt("practiceSettingTopicNum", 10);
    }

    @Override
    public void updateTopicNum(int topicNum) {
        MMKV viewPrefrence = MMKV.mmkvWithID("app_view_setting");
        viewPrefrence.putInt("practiceSettingTopicNum", topicNum);
    }

    @Override
    public void updateUserMockKeyValue(String key, int value) {
        // Same create-if-absent pattern as the mock-info updates above, but skipped when no
        // profile is loaded; the key is passed to MockInfo.setKeyValue as given, with an int value
        // here and a String value in the other overload.
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo == null) {
                mockInfo = new UserInfoResp.MockInfo();
            }
            mockInfo.setKeyValue(key, value);
            mUserInfo.setRuserMockInfo(mockInfo);
            saveUserInfo();
        }
    }

    @Override
    public String getUserShowName() {
        return mUserInfo != null ? mUserInfo.getShowName() : null;
    }

    @Override
    public String getUserNotNullTelephone() {
        return mUserInfo != null ? mUserInfo.getNotNullTelephone() : null;
    }

    @Override
    public void setUserTelephone(String telephone) {
        if (mUserInfo != null) {
            // Only the in-memory copy changes; it reaches storage with the next call that saves
            // the profile, and a setHasReference reload discards it.
            mUserInfo.setTelephone(telephone);
        }
    }

    @Override
    public boolean userIsManager() {
        return mUserInfo != null && mUserInfo.isManager();
    }

    @Override
    public String getUserSig() {
        return mUserInfo != null ? mUserInfo.getSig() : null;
    }

    @Override
    public boolean isHasUserInfo() {
        return mUserInfo != null;
    }

    @Override
    public void setUserSyncType(int syncType) {
        if (mUserInfo != null) {
            // Like setUserTelephone, this is not saved here and is lost if the profile is reloaded
            // before another save.
            mUserInfo.setSyncType(syncType);
        }
    }

    @Override
    public int getUserSyncType() {
        return mUserInfo != null ? mUserInfo.getSyncType() : 0;
    }

    @Override
    public float getUserLearnRank() {
        return mUserInfo != null ? mUserInfo.getLearnRank() : 0;
    }

    @Override
    public float getUserCorrectRate() {
        return mUserInfo != null ? mUserInfo.getCorrectRate() : 0;
    }

    @Override
    public float getUserExamRank() {
        return mUserInfo != null ? mUserInfo.getExamRank() : 0;
    }

    @Override
    public int getUserForecast() {
        return mUserInfo != null ? mUserInfo.getForecast() : 0;
    }

    @Override
    public String getUserLastSubjectiveYearHint() {
        return mUserInfo != null ? mUserInfo.getLastSubjectiveYearHint() : null;
    }

    @Override
    public String getUserLastYearHint() {
        return mUserInfo != null ? mUserInfo.getLastYearHint() : null;
    }

    @Override
    public float getUserForecastPercent() {
        return mUserInfo != null ? mUserInfo.getForecastPercent() : 0;
    }

    @Override
    public boolean getUserIsDoubleAndBeforeMock() {
        return mUserInfo != null && mUserInfo.getIsDoubleAndBeforeMock();
    }

    @Override
    public boolean userIsAnyOneVip() {
        return mUserInfo != null && mUserInfo.isAnyOneVip();
    }

    @Override
    public boolean hasSubVip() {
        return mUserInfo != null && mUserInfo.hasSubVip();
    }

    @Override
    public int getApptypeCurUserId() {
        return mUserInfo != null ? mUserInfo.getCurrentUserId() : 0;
    }

    @Override
    public void updateUserMockKeyValue(String key, String value) {
        // String-valued twin of the int overload above, with the same null guard and save.
        if (mUserInfo != null) {
            UserInfoResp.MockInfo mockInfo = mUserInfo.getRuserMockInfo();
            if (mockInfo == null) {
                mockInfo = new UserInfoResp.MockInfo();
            }
            mockInfo.setKeyValue(key, value);
            mUserInfo.setRuserMockInfo(mockInfo);
            saveUserInfo();
        }
    }

    @Override
    public boolean userIsOneVip() {
        return mUserInfo != null && mUserInfo.isOneVip();
    }

    @Override
    public int userGetIsSubjectiveVip() {
        return mUserInfo != null ? mUserInfo.getIsSubjectiveVip() : 0;
    }

    @Override
    public int userGetIsVip() {
        return mUserInfo != null ? mUserInfo.getIsVip() : 0;
    }

    @Override
    public void updateUserAvatar(String avatar) {
        if (mUserInfo != null) {
            // Avatar and the other profile fields below are persisted right away; each setter does
            // nothing when no profile is loaded.
            mUserInfo.setAvatar(avatar);
            saveUserInfo();
        }
    }

    @Override
    public String getUserUnionid() {
        return mUserInfo != null ? mUserInfo.getUnionid() : null;
    }

    @Override
    public void setUserIsBindWeChat(boolean isBindWeChat) {
        if (mUserInfo != null) {
            // Stored as 1 for bound and 0 for not bound.
            mUserInfo.setIsBindWeChat(isBindWeChat ? 1 : 0);
            saveUserInfo();
        }
    }

    @Override
    public void setUserUnionid(String unionid) {
        if (mUserInfo != null) {
            mUserInfo.setUnionid(unionid);
            saveUserInfo();
        }
    }

    @Override
    public void setUserIsBindZfb(boolean isBindZfb) {
        if (mUserInfo != null) {
            // Here true becomes 1 and false becomes 2, unlike the 1 and 0 used for the WeChat
            // flag, so getUserIsBindZfb returns 2 after an unbind through this method.
            mUserInfo.setIsBindZfb(isBindZfb ? 1 : 2);
            saveUserInfo();
        }
    }

    @Override
    public void setUserZfbNickname(String zfbNickname) {
        if (mUserInfo != null) {
            mUserInfo.setZfbNickname(zfbNickname);
            saveUserInfo();
        }
    }

    @Override
    public void setUserBasicDegree(String basicDegree) {
        if (mUserInfo != null) {
            mUserInfo.setBasicDegree(basicDegree);
            saveUserInfo();
        }
    }

    @Override
    public void setUserLearnTime(int userTime) {
        if (mUserInfo != null) {
            mUserInfo.setLearnTime(userTime);
            saveUserInfo();
        }
    }

    @Override
    public void setUserName(String userName) {
        if (mUserInfo != null) {
            mUserInfo.setName(userName);
            saveUserInfo();
        }
    }

    @Override
    public String getUserBasicDegree() {
        return mUserInfo != null ? mUserInfo.getBasicDegree() : null;
    }

    @Override
    public int getUserLearnTime() {
        return mUserInfo != null ? mUserInfo.getLearnTime() : 0;
    }

    @Override
    public int getLearnTimeByBatchId(int batchId) {
        // Returns the learn time of the first batch whose batch number equals batchId, or 0 when
        // there is no profile, no batch list or no match.
        if (mUserInfo != null && mUserInfo.getBatchList() != null) {
            for (UserInfoResp.Batch batchTempdata : mUserInfo.getBatchList()) {
                if (batchTempdata.getBatch() == batchId) {
                    return batchTempdata.getLearnTime();
                }
            }
        }
        return 0;
    }

    @Override
    public void setLearnTimeByBatchId(int learnTime, int batchId) {
        // Only the first matching batch is updated; the profile is saved even when no batch
        // matched.
        if (mUserInfo != null && mUserInfo.getBatchList() != null) {
            for (UserInfoResp.Batch batchTempdata : mUserInfo.getBatchList()) {
                if (batchTempdata.getBatch() == batchId) {
                    batchTempdata.setLearnTime(learnTime);
                    break;
                }
            }
            saveUserInfo();
        }
    }

    @Override
    public String getBatchNameByIndex(int index, int curapptype) {
        // index counts only batches whose mock type equals curapptype, while the size check uses
        // the whole list. Example: batches A type 1, B type 2, C type 1, with index 1 and
        // curapptype 1: 3 > 1 passes, A matches at i = 0, B is not counted, C matches at i = 1 and
        // its name is returned. No match gives null.
        if (mUserInfo != null && mUserInfo.getBatchList() != null && mUserInfo.getBatchList().size() > index) {
            int i = 0;
            for (UserInfoResp.Batch batchTempdata : mUserInfo.getBatchList()) {
                if (batchTempdata.getMockType() == curapptype) {
                    if (index == i) return batchTempdata.getBatchName();
                    i++;
                }
            }
        }
        return null;
    }

    @Override
    public void updateAllUserInfo(String userInfoVersionJson) {
        // Replaces the whole profile, token included, with the parsed JSON and saves it through
        // the same path as a login.
        mUserInfo = GsonUtils.fromJson(userInfoVersionJson, UserInfoResp.class);
        this.saveUserInfo();
    }

    @Override
    public String getUserToken() {
        return mUserInfo != null ? mUserInfo.getToken() : null;
    }

    @Override
    public void setUserBadgeAvatar(String badgeAvatar) {
        if (mUserInfo != null) {
            mUserInfo.setBadgeAvatar(badgeAvatar);
            saveUserInfo();
        }
    }

    @Override
    public void updateUserBindPhone(String phone) {
        if (mUserInfo != null) {
            mUserInfo.setPhone(phone);
            saveUserInfo();
        }
    }

    @Override
    public void updateOauthNickname(String oauthNickname) {
        if (mUserInfo != null) {
            mUserInfo.setOauthNickname(oauthNickname);
            saveUserInfo();
        }
    }

    @Override
    public void joinGroup(Activity activity) {
        // The first API object registers the app key and checks that WeChat is installed; if it is
        // not, a short toast asks the user to install or update it and nothing is sent.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }

        // A second API object sends the mini program launch; the path carries the current app type
        // and the loaded user's ID, which is 0 when no profile is loaded.
        IWXAPI api2 = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = "/pages/add-group/index?mockType=" + AppRouterService.getCurAppType() + "&ruserId=" + getUserId();
        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        api2.sendReq(req);

    }

    @Override
    public void bindWxSmallProgram(Activity activity, int userId) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }

        IWXAPI api2 = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        // Same flow as joinGroup, but the path carries the userId argument instead of the stored
        // user ID.
        req.path = "/pages/bind-wechat/index?m=" + AppRouterService.getCurAppType() + "&u=" + userId;
        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        api2.sendReq(req);

    }

    @Override
    public void connectTeacher(Activity activity, String encryptContent, int userId) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }

        IWXAPI api2 = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        // encryptContent is appended to the path as given; the a value, 2 here and 1 in
        // gotoWxClasses, is the only difference between the two launches.
        req.path = "/pages/vip-add-group/index?e=" + encryptContent + "&a=2";
        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        api2.sendReq(req);

    }

    @Override
    public void gotoWxClasses(Activity activity, String encryptContent, int userId) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }

        IWXAPI api2 = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        // Same request as connectTeacher except for a=1.
        req.path = "/pages/vip-add-group/index?e=" + encryptContent + "&a=1";
        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        api2.sendReq(req);

    }

    @Override
    public void openChooseSchool(Activity activity) {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        api.registerApp(AppRouterService.getWechatAppKey());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请安装或升级微信到最新版本");
            return;
        }

        IWXAPI api2 = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        // This launch targets a different mini program name and sends a fixed path with no user
        // data.
        req.userName = "SCHOOL_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id

        req.path = "/pages/index/index";
        req.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        api2.sendReq(req);

    }

    @Override
    public void loadBindWxInfo(BaseActivity activity, String action) {
        // Delegates to UserCompontHttp, as getUserGloableLawType, loadTargetSchool and postProfile
        // below also do.
        UserCompontHttp.loadBindWxInfo(activity, action);
    }

    @Override
    public void bindWx(Activity activity) {
        IWXAPI mWeChatApi = WXAPIFactory.createWXAPI(activity, AppRouterService.getWechatAppKey(), true);
        mWeChatApi.registerApp(AppRouterService.getWechatAppKey());
        // Unlike the mini program launches, the same API object that checked the install also
        // sends the request.
        if (mWeChatApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // Requests WeChat authorization with the user-info scope; the state value wechat_bind
            // is returned with the auth response, letting its receiver tell this bind request
            // apart from other authorization requests.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_bind";
            mWeChatApi.sendReq(req);
        } else {
            ToastUtils.showShort("请安装或升级微信到最新版本");
        }

    }

    @Override
    public boolean isKefu() {
        // These UserDefault accessors return false or 0 and ignore writes when init has not run.
        return mUserDefault != null ? mUserDefault.isKefu() : false;
    }

    @Override
    public void updateKefu(boolean ikf) {
        if (mUserDefault != null) {
            mUserDefault.setKefu(ikf);
        }
    }

    @Override
    public int getModeIsLaw() {
        return mUserDefault != null ? mUserDefault.getModeIsLaw() : 0;
    }

    @Override
    public void updateModdeIsLaw(int selectModel) {
        if (mUserDefault != null) {
            mUserDefault.setModeIsLaw(selectModel);
        }
    }

    @Override
    public void getUserGloableLawType(BaseActivity activity, String action, int userId) {
        UserCompontHttp.getUserGloableLawType(activity, action, userId);
    }

    @Override
    public void loadTargetSchool(BaseActivity activity, String action, int requestCode) {
        UserCompontHttp.loadTargetSchool(activity, action, requestCode);
    }

    @Override
    public void postProfile(BaseActivity activity, String action, HashMap<String, String> params) {
        UserCompontHttp.postProfile(activity, action, params);
    }

    @Override
    public int getFocusTypeFocus() {
        // Focus-type codes are fixed constants, 1 to 4 across these four methods, and are not read
        // from storage.
        return 1;
    }

    @Override
    public int getFocusTypeFans() {
        return 2;
    }

    @Override
    public int getFocusTypeInviteAnswer() {
        return 3;
    }

    @Override
    public int getFocusTypeAt() {
        return 4;
    }

    @Override
    public int getINFO_MODIFY_USERNAME() {
        // Info codes 2, 6, 8 and 9 are returned as fixed constants by these four methods.
        return 2;
    }

    @Override
    public int getINFO_VIP_ACTIVATION() {
        return 6;
    }

    @Override
    public void updatePlanIdO(int plan_id) {
        if (mUserDefault != null) {
            mUserDefault.setPlanIdO(plan_id);
        }
    }

    @Override
    public void updatePlanIdS(int plan_id) {
        if (mUserDefault != null) {
            mUserDefault.setPlanIdS(plan_id);
        }
    }

    @Override
    public void updatePlanIdF(int plan_id) {
        if (mUserDefault != null) {
            mUserDefault.setPlanIdF(plan_id);
        }
    }

    @Override
    public int getVipPlanId(int vip_type) {
        // Both holders must exist, otherwise the result is 0. A user with isVip2 equal to 1 while
        // the current app type is 2 always gets plan F, whatever vip_type is.
        if (mUserDefault != null && mUserInfo != null) {
            if (mUserInfo.getIsVip2() == 1 && (AppRouterService.getCurAppType() == 2)) {
                return mUserDefault.getPlanIdF();
            }

            // vip_type 1 prefers the subjective plan over the normal one and vip_type 0 the
            // reverse; any other vip_type, or a user with neither flag, falls through to 0.
            // Example: with isVip 1 and isSubjectiveVip 1, vip_type 0 returns plan O while
            // vip_type 1 returns plan S.
            if (vip_type == 1) {
                if (mUserInfo.getIsSubjectiveVip() == 1) {
                    return mUserDefault.getPlanIdS();
                } else if (mUserInfo.getIsVip() == 1) {
                    return mUserDefault.getPlanIdO();
                }
            } else if (vip_type == 0) {
                if (mUserInfo.getIsVip() == 1) {
                    return mUserDefault.getPlanIdO();
                } else if (mUserInfo.getIsSubjectiveVip() == 1) {
                    return mUserDefault.getPlanIdS();
                }
            }
        }
        return 0;
    }

    @Override
    public void setVipDefaultPosition(int position) {
        // Stored only in UserDefault; getVipDefaultPosition reads it back, or 0 when init has not
        // run.
        if (mUserDefault != null) {
            mUserDefault.setVipDefaultPosition(position);
        }
    }

    @Override
    public int getVipDefaultPosition() {
        return mUserDefault != null ? mUserDefault.getVipDefaultPosition() : 0;
    }

    @Override
    public int getINFO_MODIFY_GROUP_CARD() {
        return 8;
    }

    @Override
    public int getINFO_MODIFY_GROUP_NAME() {
        return 9;
    }
}
