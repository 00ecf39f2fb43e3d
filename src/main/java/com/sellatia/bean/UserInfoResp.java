/*
 * Holds one user's profile: names, contact numbers, avatars, VIP flags, account bindings, ranks,
 * class batches and a mock-exam profile. Many values come in pairs suffixed One/Two or 2. The
 * combined getters call AppRouterService.getCurAppType() on every call and mostly take the Two/2
 * field for type 2 and the One field otherwise, so the same object can answer differently when the
 * app type changes. setToken also forwards the token to ApiManager as a cookie. getRealPhone turns
 * encryptPhone into text through the static DES decrypt helper, and the nested Batch and MockInfo
 * classes carry batch entries and the mock profile.
 */
package com.sellatia.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.sellatia.http.ApiManager;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;

/**
 * Both nested classes are Serializable too, so the whole object, including batchList and
 * ruserMockInfo, can be serialized as long as the List implementation stored in batchList is
 * serializable.
 */
public class UserInfoResp implements Serializable {
    private String name;
    private String telephone;
    /**
     * phone is the last fallback for both getNotNullTelephone and getShowName.
     */
    private String phone;
    private String avatar;
    /**
     * isVip is the VIP flag for the non-type-2 side; the VIP checks below count only the value 1
     * as set.
     */
    private int isVip;
    private String unionid;

    @Override
    public String toString() {
        // Reads fields directly, so it shows both VIP flags and both topic years raw, shows
        // learnTime as stored (0 until getLearnTime first replaces it), shows avatar without the
        // oauth fallback, and includes the token.
        return "UserInfo{" +
                "id=" + id +
                ", id2=" + id2 +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isVip=" + isVip +
                ", isVip2=" + isVip2 +
                ", vipDeadline=" + vipDeadline +
                ", learnTime=" + learnTime +
                ", phone='" + phone + '\'' +
                ", username='" + name + '\'' +
                ", isSubscrible=" + isSubscrible +
                ", oauthAvatar='" + oauthAvatar + '\'' +
                ", oauthNickname='" + oauthNickname + '\'' +
                ", basicDegree='" + basicDegree + '\'' +
                ", topicYear='" + topicYear + '\'' +
                ", topicYear2='" + topicYear2 + '\'' +
                ", address='" + address + '\'' +
                ", examRank=" + examRank +
                ", learnRank=" + learnRank +
                ", isBindWeChat=" + isBindWeChat +
                ", isBindZfb=" + isBindZfb +
                ", zfbNickname=" + zfbNickname +
                ", isSettingPass=" + isSettingPass +
                ", isDoubleAndBeforeMock=" + isDoubleAndBeforeMock +
                '}';
    }

    /**
     * oauthAvatar and oauthNickname are the fallbacks used by getAvatar and getShowName when
     * avatar or name is null or empty.
     */
    private String oauthAvatar;
    private String oauthNickname;
    private String basicDegree;
    private String topicYear;
    private String address;
    private long vipDeadline;
    private float examRank;
    private float correctRate;
    private float learnRank;
    /**
     * isBindWeChat and isBindZfb start at 0, and zfbNickname starts as an empty string rather than
     * null, whenever the object is built through its constructor.
     */
    private int isBindWeChat = 0;
    private int isBindZfb = 0;
    private String zfbNickname = "";
    /**
     * A stored 0 is treated as unset and replaced by getLearnTime.
     */
    private int learnTime;
    private int isSettingPass;
    private int isSubscrible;
    /**
     * getBatchList hands out this same list reference, so changes made by a caller show up in this
     * object.
     */
    private List<Batch> batchList;
    private int syncType;
    private MockInfo ruserMockInfo;
    private int userIdOne;
    private int userIdTwo;
    private String roleNameOne;
    private String roleIdOne;
    private String identifierOne;
    private String sigOne;
    private String identifierTwo;
    private String sigTwo;
    private String roleNameTwo;
    private String roleIdTwo;
    /**
     * Type-2 counterpart of topicYear, read and written by getTopicYear and setTopicYear when the
     * app type is 2.
     */
    private String topicYear2;
    private String lastYearHint;
    private String lastSubjectiveYearHint;
    private int forecast;
    private float forecastPercent;
    /**
     * Two accessor pairs, getIsDoubleAndBeforeMock/setIsDoubleAndBeforeMock and
     * isDoubleAndBeforeMock/setDoubleAndBeforeMock, read and write this same field.
     */
    private boolean isDoubleAndBeforeMock;
    /**
     * id is returned unchanged by getId, getCurrentId and getForumId; unlike userIdOne and
     * userIdTwo it does not depend on the app type.
     */
    private int id;
    private int isSubjectiveVip;

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    private String badgeAvatar;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns telephone unless it is null or empty, otherwise phone, which is not checked;
     * telephone "" with phone null gives null.
     */
    public String getNotNullTelephone() {
        return TextUtils.isEmpty(telephone) ? phone : telephone;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public List<Batch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }

    public MockInfo getRuserMockInfo() {
        return ruserMockInfo;
    }

    public void setRuserMockInfo(MockInfo ruserMockInfo) {
        this.ruserMockInfo = ruserMockInfo;
    }

    public int getUserIdOne() {
        return userIdOne;
    }

    public int getUserIdTwo() {
        return userIdTwo;
    }

    /**
     * Writes userIdTwo, exactly as setUserIdTwo does.
     */
    public void setUserIdTow(int userIdTow) {
        this.userIdTwo = userIdTow;
    }

    /**
     * Only type 2 selects userIdTwo; every other value, 1 or 0 alike, selects userIdOne.
     */
    public int getCurrentUserId() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return userIdTwo;
        } else {
            return userIdOne;
        }
    }

    public void setUserIdOne(int userIdOne) {
        this.userIdOne = userIdOne;
    }

    /**
     * Uses the same type-2 test as getCurrentUserId, so the role name comes from the same side as
     * the user id.
     */
    public String getRoleName() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return roleNameTwo;
        } else {
            return roleNameOne;
        }

    }

    /**
     * True only when the selected user id is positive; an id still at the int default 0, or
     * negative, gives false.
     */
    public boolean isManager() {
        return getCurrentUserId() > 0;
    }

    public String getRoleId() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return roleIdTwo;
        } else {
            return roleIdOne;
        }
    }

    /**
     * getIdentifier and getSig use the same type-2 test, so the identifier and signature match as
     * long as the app type does not change between the two calls.
     */
    public String getIdentifier() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return identifierTwo;
        } else {
            return identifierOne;
        }
    }

    public String getSig() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return sigTwo;
        } else {
            return sigOne;
        }
    }

    public void setUserIdTwo(int userIdTwo) {
        this.userIdTwo = userIdTwo;
    }

    public String getRoleNameOne() {
        return roleNameOne;
    }

    public String getRoleIdOne() {
        return roleIdOne;
    }

    public String getIdentifierOne() {
        return identifierOne;
    }

    public String getSigOne() {
        return sigOne;
    }

    public String getIdentifierTwo() {
        return identifierTwo;
    }

    public String getSigTwo() {
        return sigTwo;
    }

    public String getRoleNameTwo() {
        return roleNameTwo;
    }

    public String getRoleIdTwo() {
        return roleIdTwo;
    }

    public void setRoleNameOne(String roleNameOne) {
        this.roleNameOne = roleNameOne;
    }

    public void setRoleIdOne(String roleIdOne) {
        this.roleIdOne = roleIdOne;
    }

    public void setIdentifierOne(String identifierOne) {
        this.identifierOne = identifierOne;
    }

    public void setSigOne(String sigOne) {
        this.sigOne = sigOne;
    }

    public void setIdentifierTwo(String identifierTwo) {
        this.identifierTwo = identifierTwo;
    }

    public void setSigTwo(String sigTwo) {
        this.sigTwo = sigTwo;
    }

    public void setRoleNameTwo(String roleNameTwo) {
        this.roleNameTwo = roleNameTwo;
    }

    public void setRoleIdTwo(String roleIdTwo) {
        this.roleIdTwo = roleIdTwo;
    }

    public float getForecastPercent() {
        return forecastPercent;
    }

    public void setForecastPercent(float forecastPercent) {
        this.forecastPercent = forecastPercent;
    }

    public int getForecast() {
        return forecast;
    }

    public void setForecast(int forecast) {
        this.forecast = forecast;
    }

    public String getLastYearHint() {
        return lastYearHint;
    }

    public void setLastYearHint(String lastYearHint) {
        this.lastYearHint = lastYearHint;
    }

    public String getLastSubjectiveYearHint() {
        return lastSubjectiveYearHint;
    }

    public void setLastSubjectiveYearHint(String lastSubjectiveYearHint) {
        this.lastSubjectiveYearHint = lastSubjectiveYearHint;
    }

    public int getId2() {
        return id2;
    }

    public int getIsVip2() {
        return isVip2;
    }

    public int getIsSubjectiveVip() {
        return isSubjectiveVip;
    }

    public void setIsSubjectiveVip(int isSubjectiveVip) {
        this.isSubjectiveVip = isSubjectiveVip;
    }

    public String getTopicYear2() {
        return topicYear2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public void setIsVip2(int isVip2) {
        this.isVip2 = isVip2;
    }

    public void setTopicYear2(String topicYear2) {
        this.topicYear2 = topicYear2;
    }

    public int getCurrentId() {
        return id;
    }

    public boolean getIsDoubleAndBeforeMock() {
        return isDoubleAndBeforeMock;
    }

    public void setIsDoubleAndBeforeMock(boolean isDoubleAndBeforeMock) {
        this.isDoubleAndBeforeMock = isDoubleAndBeforeMock;
    }

    /**
     * id2 is only reached through getId2, setId2 and toString, while isVip2 is the type-2 VIP flag
     * read by the VIP checks.
     */
    private int id2;
    private int isVip2;

    /**
     * One element of batchList; classId and umiId default to 0 and classNikeName to an empty
     * string, so unset values never come back null from those getters.
     */
    public static class Batch implements Serializable {
        private int batch;
        private int mockType;
        private int status;
        private boolean hasRad;
        private boolean hasFirst;
        private int vipId;
        private int learnTime;
        private String batchName;
        private int classId = 0;
        private int umiId = 0;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getUmiId() {
            return umiId;
        }

        public void setUmiId(int umiId) {
            this.umiId = umiId;
        }

        public String getClassNikeName() {
            return classNikeName;
        }

        public void setClassNikeName(String classNikeName) {
            this.classNikeName = classNikeName;
        }

        private String classNikeName = "";


        public String getBatchName() {
            return batchName;
        }

        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public int getLearnTime() {
            return learnTime;
        }

        public void setLearnTime(int learnTime) {
            this.learnTime = learnTime;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public int getBatch() {
            return batch;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isHasRad() {
            return hasRad;
        }

        public void setHasRad(boolean hasRad) {
            this.hasRad = hasRad;
        }

        public boolean isHasFirst() {
            return hasFirst;
        }

        public void setHasFirst(boolean hasFirst) {
            this.hasFirst = hasFirst;
        }

    }

    public int getId() {
        return id;
    }

    /**
     * Tests type == 1 rather than type == 2, so it matches getCurrentUserId for types 1 and 2
     * only; for type 0 it returns userIdTwo while getCurrentUserId returns userIdOne.
     */
    public int getTelUserId() {
        return AppRouterService.getCurAppType() == 1 ? userIdOne : userIdTwo;
    }

    public int getForumId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String token;

    public String getToken() {
        return token;
    }

    /**
     * Stores the token and then registers the same value with the ApiManager singleton as the
     * "user_info" cookie, so every call, including one with null, also changes the shared
     * ApiManager state.
     */
    public void setToken(String token) {
        this.token = token;
        ApiManager.getInstance().addNormalCookie("user_info",token);
    }

    /**
     * Returns the raw flag of the selected side; unlike isOneVip it ignores isSubjectiveVip, so
     * isVip 0 with isSubjectiveVip 1 gives 0.
     */
    public int getIsVip() {
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return isVip2;
        } else {
            return isVip;
        }
    }

    /**
     * Type 2 checks isVip2 == 1; any other type passes when isVip or isSubjectiveVip equals 1. A
     * flag of 2 does not count.
     */
    public boolean isOneVip(){
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 2) {
            return isVip2 == 1;
        }else {
            return isVip==1 || isSubjectiveVip==1;
        }
    }

    /**
     * Tests type == 1 first, so it agrees with isOneVip for types 1 and 2, but for type 0 it
     * checks isVip2 while isOneVip checks isVip and isSubjectiveVip.
     */
    public boolean isAnyOneVip(){
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 1) {
            return isVip==1 || isSubjectiveVip==1;
        }else {
            return isVip2 == 1;
        }
    }


    /**
     * Type 1 checks only isSubjectiveVip == 1; every other type falls back to isVip2 == 1.
     */
    public boolean hasSubVip(){
        int curAppType = AppRouterService.getCurAppType();
        if (curAppType == 1) {
            return isSubjectiveVip==1;
        }else {
            return isVip2==1;
        }
    }


    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsSubscrible() {
        return isSubscrible;
    }

    public void setIsSubscrible(int isSubscrible) {
        this.isSubscrible = isSubscrible;
    }

    /**
     * Falls back to oauthAvatar when avatar is null or empty; oauthAvatar itself is not checked,
     * so the result can still be null or empty.
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)){
            return oauthAvatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(long vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    /**
     * Mutates the field: a stored 0 becomes 240 and stays, so later reads and toString show 240,
     * while setLearnTime(0) restores the default. Any other value, negatives included, is returned
     * unchanged.
     */
    public int getLearnTime() {
        if (learnTime==0){
            learnTime=240;
        }
        return learnTime;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public String getOauthAvatar() {
        return oauthAvatar;
    }

    public void setOauthAvatar(String oauthAvatar) {
        this.oauthAvatar = oauthAvatar;
    }

    public String getOauthNickname() {
        return oauthNickname;
    }

    public void setOauthNickname(String oauthNickname) {
        this.oauthNickname = oauthNickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBasicDegree() {
        return basicDegree;
    }

    public void setBasicDegree(String basicDegree) {
        this.basicDegree = basicDegree;
    }

    /**
     * Picks topicYear2 for type 2 and topicYear otherwise; a null or empty choice becomes "[]",
     * the text of an empty org.json JSONArray, so the result is never null.
     */
    public String getTopicYear() {
        int curAppType = AppRouterService.getCurAppType();
        String topicYear;
        if (curAppType == 2) {
            topicYear = this.topicYear2;
        } else {
            topicYear = this.topicYear;
        }
        return TextUtils.isEmpty(topicYear) ? new JSONArray().toString() : topicYear;
    }

    /**
     * Writes only the field of the current app type, so a set followed by a get under the same
     * type returns the value while the other side stays untouched; setTopicYear2 always writes
     * topicYear2.
     */
    public void setTopicYear(String topicYear) {
        if (AppRouterService.getCurAppType() == 2) {
            this.topicYear2 = topicYear;
        } else {
            this.topicYear = topicYear;
        }
    }

    public float getExamRank() {
        return examRank;
    }

    public void setExamRank(float examRank) {
        this.examRank = examRank;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public float getLearnRank() {
        return learnRank;
    }

    public void setLearnRank(float learnRank) {
        this.learnRank = learnRank;
    }

    /**
     * Tries name, then oauthNickname, each skipped when null or empty, then returns phone
     * unchecked. Example: name "" and oauthNickname "nick" give "nick"; all three null give null.
     */
    public String getShowName() {
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(oauthNickname)) {
                return phone;
            } else {
                return oauthNickname;
            }
        } else {
            return name;
        }

    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public int getIsBindWeChat() {
        return isBindWeChat;
    }

    public void setIsBindWeChat(int isBindWeChat) {
        this.isBindWeChat = isBindWeChat;
    }

    public int getIsBindZfb() {
        return isBindZfb;
    }

    public void setIsBindZfb(int isBindZfb) {
        this.isBindZfb = isBindZfb;
    }

    public String getZfbNickname() {
        return zfbNickname;
    }

    public void setZfbNickname(String zfbNickname) {
        this.zfbNickname = zfbNickname;
    }

    public int getIsSettingPass() {
        return isSettingPass;
    }

    public void setIsSettingPass(int isSettingPass) {
        this.isSettingPass = isSettingPass;
    }

    public boolean isDoubleAndBeforeMock() {
        return isDoubleAndBeforeMock;
    }

    public void setDoubleAndBeforeMock(boolean doubleAndBeforeMock) {
        isDoubleAndBeforeMock = doubleAndBeforeMock;
    }

    public boolean isHasReference() {
        return hasReference;
    }

    public void setHasReference(boolean hasReference) {
        this.hasReference = hasReference;
    }

    private boolean hasReference = false;


    /**
     * Mock profile of the user; getProfileStatus, getExamTarget and getExamRecord pick the Two
     * field for app type 2 and the One field otherwise, while the remaining fields are plain
     * values.
     */
    public static class MockInfo implements Serializable {
        private int id;
        private int ruserId;
        private String mockTargetOne;
        private String mockTargetTwo;
        private String education;

        public String getTargetSchool() {
            return targetSchool;
        }

        public void setTargetSchool(String targetSchool) {
            this.targetSchool = targetSchool;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        private String targetSchool;

        private int lawTypeOneStatus;
        private int lawTypeTwoStatus;

        public int getProfileStatus(){
            int curAppType = AppRouterService.getCurAppType();
            if (curAppType == 2) {
                return lawTypeTwoStatus;
            } else {
                return lawTypeOneStatus;
            }
        }

        public String getExamTarget(){
            int curAppType = AppRouterService.getCurAppType();
            if (curAppType == 2) {
                return mockTargetTwo;
            } else {
                return mockTargetOne;
            }
        }


        public String getExamRecord(){
            int curAppType = AppRouterService.getCurAppType();
            if (curAppType == 2) {
                return infoMockRecordTwo;
            } else {
                return infoMockRecordOne;
            }
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        private String provinceName;
        private String cityName;
        private String districtName;
        private String infoAge;
        private String infoIsLaw;
        private String learnStatus;
        private String infoMockRecordOne;
        private String infoMockRecordTwo;

        public String getInfoMockRecordTwo() {
            return infoMockRecordTwo;
        }

        public void setInfoMockRecordTwo(String infoMockRecordTwo) {
            this.infoMockRecordTwo = infoMockRecordTwo;
        }

        public String getLearnStatus() {
            return learnStatus;
        }

        public void setLearnStatus(String learnStatus) {
            this.learnStatus = learnStatus;
        }

        public String getInfoMockRecordOne() {
            return infoMockRecordOne;
        }

        public void setInfoMockRecordOne(String infoMockRecordOne) {
            this.infoMockRecordOne = infoMockRecordOne;
        }

        public String getMockTargetOne() {
            return mockTargetOne;
        }

        public void setMockTargetOne(String mockTargetOne) {
            this.mockTargetOne = mockTargetOne;
        }

        public String getInfoAge() {
            return infoAge;
        }

        public void setInfoAge(String infoAge) {
            this.infoAge = infoAge;
        }

        public int getLawTypeOneStatus() {
            return lawTypeOneStatus;
        }

        public void setLawTypeOneStatus(int lawTypeOneStatus) {
            this.lawTypeOneStatus = lawTypeOneStatus;
        }

        public String getMockTargetTwo() {
            return mockTargetTwo;
        }

        public void setMockTargetTwo(String mockTargetTwo) {
            this.mockTargetTwo = mockTargetTwo;
        }

        public String getInfoIsLaw() {
            return infoIsLaw;
        }

        public void setInfoIsLaw(String infoIsLaw) {
            this.infoIsLaw = infoIsLaw;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLawTypeTwoStatus() {
            return lawTypeTwoStatus;
        }

        public void setLawTypeTwoStatus(int lawTypeTwoStatus) {
            this.lawTypeTwoStatus = lawTypeTwoStatus;
        }

        /**
         * Looks up a field declared directly on the runtime class under exactly this name and
         * assigns it only when its type is String. An unknown name, a null key or a non-String
         * field leave the object unchanged, and the exception is swallowed, so the caller gets no
         * signal. Example: ("cityName", "X") sets cityName, while ("lawTypeOneStatus", "1") is
         * ignored.
         */
        public void setKeyValue(String key,String value){
            try {
                Field declaredField = getClass().getDeclaredField(key);
                if (declaredField.getType() == String.class) {
                    declaredField.set(this, value);
                }
            } catch (Exception e) {

            }

        }

        /**
         * The int is boxed and Field.set unboxes it, but only into a field whose type is exactly
         * int, so String fields are skipped. Example: ("lawTypeOneStatus", 3) sets the status,
         * while ("cityName", 3) changes nothing.
         */
        public void setKeyValue(String key,int value){
            try {
                Field declaredField = getClass().getDeclaredField(key);
                if (declaredField.getType() == int.class) {
                    declaredField.set(this, value);
                }

            } catch (Exception e) {

            }

        }
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    private String encryptPhone;

    /**
     * Passes encryptPhone and a fixed key string to decrypt; because decrypt catches every
     * exception, the result is null whenever decoding or decryption throws.
     */
    public String getRealPhone() {
        return decrypt(this.encryptPhone, "encryptPhone");
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    /**
     * Boxed Integer, so getClassId returns null when it was never set, unlike Batch.classId, which
     * defaults to 0.
     */
    private Integer classId;

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    private String nikeName;

    /**
     * 加密向量
     **/
    private static final byte[] DES_IV = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    /**
     * DES解密
     *
     * @param str    要解密的字符串
     * @param secKey 密钥
     */
    public static String decrypt(String str, String secKey) {
        try {
            // DESKeySpec uses only the first 8 bytes of secKey.getBytes(), taken in the platform
            // default charset; a shorter key throws InvalidKeyException, which the catch below
            // turns into null.
            DESKeySpec deskey = new DESKeySpec(secKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // In CBC mode the IV must equal the one used for encryption; a different IV changes
            // only the first 8 bytes of the output, while a wrong key usually fails the PKCS5
            // padding check.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(deskey), new IvParameterSpec(DES_IV));
            // Base64 text is decoded with DEFAULT flags, so embedded line breaks are accepted;
            // doFinal strips the padding and throws when the data length is not a multiple of 8 or
            // the padding is invalid.
            byte[] bytes = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
            // The decrypted bytes are read as UTF-8, so the encrypting side must have encoded the
            // text the same way.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Every failure only prints its stack trace and yields null, so callers of decrypt and
            // getRealPhone must handle null instead of an exception.
            e.printStackTrace();
            return null;
        }
    }


}
