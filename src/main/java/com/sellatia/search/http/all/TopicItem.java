/*
 * Carries one question and its user's practice record between the search API and the screens, and
 * turns raw codes into display text. Setters for free-text fields trim their input. Several
 * getters apply fallbacks: the answer falls back to the correct answer, the number to the older
 * question number, the law label to the user's global mode, and a missing note flag to 1. Two
 * nested beans hold per-option and per-explanation data. Some getters write their result back into
 * the field, so reading can change state.
 */
package com.sellatia.search.http.all;

import android.text.TextUtils;

import com.sellatia.fakao.entry.ProgressNumBean;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

public class TopicItem implements Serializable {

    /**
     * Negative values used as paper-type markers; they are public, static and not final, so any
     * code can reassign them for every instance.
     */
    public static int topicPaperSmallCourse=-1;//章节训练
    public static int topicPaperMock=-2;//全真模拟

    private Integer id;

    private int topicNum;//题号

    private Integer topicNumber;

    private String title;

    private String item;

    /**
     * Any other value, including the default 0, makes getIsLawString fall back to the user's mode.
     */
    private int isLaw;//是否是法学 1是法学 2非法学

    private int type;

    private int notPractice;

    /**
     * Public field that getAnswer reads directly as the fallback when answer is empty.
     */
    public String correctAnswer;

    private String answer;

    public String yourAnswer;

    public String userAnswer;

    private ProgressNumBean progressNum;

    private int correctTimes;//正确测试次数

    private int wrongTimes;//错误测试次数

    private double correctRate;//正确率

    private String resolve;

    private Integer createUser;

    private Date createDate;

    private Integer updateUser;

    private Date updateDate;

    private List<ResolveItem> resolveItem;

    private List<ResolveItemListBean> resolveItemList;

    private String remarks;

    private Byte isDelete;

    /**
     * Starts at 0 rather than null, so getCategoryId returns 0 until a value is set.
     */
    private Integer categoryId=0;

    private Integer parentId;

    private String audioUrl;

    private String videoUrl;

    public int isCorrect;

    public int wrong;

    private Byte isVariant;

    private Integer year;

    private Byte volume;

    private int number;

    /**
     * Points are kept as raw fastjson objects, so callers read their keys rather than a typed
     * class.
     */
    private List<JSONObject> points;

    /**
     * Empty-string defaults keep both category-name getters from returning null unless null is set
     * explicitly.
     */
    private String parentCategoryName="";

    private String categoryName="";

    private List<JSONObject> pointItemList;

    private Byte pagerType;

    private Byte isNote;

    private String note;

    private int core;



    private List<TopicQuestionItem> questions;

    private List<TopicQuestionItem> choiceQuestions;

    public int flag;

    private String warn;

    public int collectionStatus;

    public List<TopicQuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TopicQuestionItem> questions) {
        this.questions = questions;
    }

    public int getNotPractice() {
        return notPractice;
    }

    public int getCorrectTimes() {
        return correctTimes;
    }

    public void setCorrectTimes(int correctTimes) {
        this.correctTimes = correctTimes;
    }

    /**
     * Sum of correct and wrong attempts as text; 3 correct and 2 wrong give "5".
     */
    public String getTotalDoneTimes(){
        return String.valueOf(correctTimes+wrongTimes);
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(ProgressNumBean progressNum) {
        this.progressNum = progressNum;
    }

    /**
     * The percentage is truncated, not rounded: 2 correct and 1 wrong give 200/3 = 66.67, shown as
     * "66%". With no attempts the float division yields NaN, which the int cast turns into 0, so
     * the result is "0%".
     */
    public String getMyCorrectRate(){
        return (int) (correctTimes*100.0F/(correctTimes+wrongTimes))+"%";
    }

    public List<ResolveItemListBean> getResolveItemList() {
        return resolveItemList;
    }

    public void setResolveItemList(List<ResolveItemListBean> resolveItemList) {
        this.resolveItemList = resolveItemList;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public void setNotPractice(int notPractice) {
        this.notPractice = notPractice;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    @Deprecated
    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<ResolveItem> getResolveItem() {
        return resolveItem;
    }

    public void setResolveItem(List<ResolveItem> resolveItem) {
        this.resolveItem = resolveItem;
    }

    public int getIsLaw() {
        return isLaw;
    }

    /**
     * An explicit 1 or 2 on the question wins. Otherwise the label follows the user mode from
     * UserRouterService, and a mode that is neither 1 nor 2 gives the combined label. The mode is
     * fetched on every call, even when the field decides the result.
     */
    public String getIsLawString(){
        int modeisLaw = UserRouterService.getModeIsLaw();

        if (isLaw==1){
            return "法学";
        }else if(isLaw==2){
            return "非法学";
        }else {
            if (modeisLaw == 1){
                return "法学";
            }else if (modeisLaw == 2){
                return "非法学";
            }else {
                return "法学&非法学";
            }

        }
    }

    public void setIsLaw(int isLaw) {
        this.isLaw = isLaw;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(Integer topicNumber) {
        this.topicNumber = topicNumber;
    }

    /**
     * For type 3, both the ASCII bar and the full-width bar are removed and the stripped text is
     * stored back into the field, so later reads see it too. title must not be null when type is
     * 3, since replace is called on it.
     */
    public String getTitle() {
        if(type == 3){
            title = title.replace("|","");
            title = title.replace("｜","");
        }
        return title;
    }

    private boolean inSign = false;

    public boolean isInSign() {
        return inSign;
    }

    public void setInSign(boolean inSign) {
        this.inSign = inSign;
    }

    /**
     * Trimming in this and the other text setters leaves null as null.
     */
    public void setTitle(String title) {
        this.title = title == null ? null : title.trim();
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item == null ? null : item.trim();
    }

    public int getType() {
        return type;
    }


    /**
     * Long names for the codes 1 to 6; any other code gives the unknown label.
     */
    public String getTypeName() {
        switch (type){
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "不定项题";
            case 4:
                return "判断题";
            case 5:
                return "填空题";
            case 6:
                return "简答题";
            default:
                return "未知题型";
        }
    }

    /**
     * Same codes as getTypeName, with shortened labels.
     */
    public String getTypeNameShort() {
        switch (type){
            case 1:
                return "单选";
            case 2:
                return "多选";
            case 3:
                return "不定项";
            case 4:
                return "判断";
            case 5:
                return "填空";
            case 6:
                return "简答";
            default:
                return "未知题型";
        }
    }

    /**
     * Static variant taking the code as an argument. It covers only 1 to 5, so 6, which the
     * instance methods name, maps to the unknown label here.
     */
    public static String topicTypeToString(int type){
        switch (type){
            case 1:
                return "单选";
            case 2:
                return "多选";
            case 3:
                return "不定项";
            case 4:
                return "判断";
            case 5:
                return "填空";
            default:
                return "未知";
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Falls back to correctAnswer when answer is null or empty. Because setAnswer trims, a
     * whitespace-only answer also counts as empty.
     */
    public String getAnswer() {
        return TextUtils.isEmpty(this.answer)?this.correctAnswer:this.answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer == null ? null : answer.trim();
    }

    public String getResolve() {
        return resolve;
    }

    public void setResolve(String resolve) {
        this.resolve = resolve == null ? null : resolve.trim();
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Integer getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Integer updateUser) {
        this.updateUser = updateUser;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks == null ? null : remarks.trim();
    }

    public Byte getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Byte isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl == null ? null : audioUrl.trim();
    }

    public Byte getIsVariant() {
        return isVariant;
    }

    public void setIsVariant(Byte isVariant) {
        this.isVariant = isVariant;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Byte getVolume() {
        return volume;
    }

    public void setVolume(Byte volume) {
        this.volume = volume;
    }

    /**
     * Values of 0 or below count as unset and are replaced by topicNum, so either source can
     * supply the displayed number.
     */
    public int getNumber() {
        return number<=0?topicNum:number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Byte getPagerType() {
        return pagerType;
    }

    public void setPagerType(Byte pagerType) {
        this.pagerType = pagerType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }


    public List<JSONObject> getPoints() {
        return points;
    }

    public void setPoints(List<JSONObject> points) {
        this.points = points;
    }


    public List<JSONObject> getPointItemList() {
        return pointItemList;
    }

    public void setPointItemList(List<JSONObject> pointItemList) {
        this.pointItemList = pointItemList;
    }


    /**
     * Treats correctRate as a fraction and truncates: 0.756 becomes 75.6 and is shown as "75". No
     * percent sign is added, unlike getMyCorrectRate.
     */
    public String getRightRate(){
        return String.valueOf((int)(correctRate*100));
    }


    public void setWarn(String warn) {
        this.warn = warn;
    }

    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }

    /**
     * A null flag is replaced by 1 and stored, so this getter never returns null and the default
     * sticks after the first read.
     */
    public Byte getIsNote() {
        if (isNote==null){
            isNote=1;
        }
        return isNote;
    }

    public void setIsNote(Byte isNote) {
        this.isNote = isNote;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }



    public List<TopicQuestionItem> getChoiceQuestions() {
        return choiceQuestions;
    }

    public void setChoiceQuestions(List<TopicQuestionItem> choiceQuestions) {
        this.choiceQuestions = choiceQuestions;
    }



    /**
     * Per-option data; itemBoolean is a three-state code in which 0 means unset, 1 true and 2
     * false.
     */
    public static class ResolveItem implements Serializable {

        private String itemContent;

        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public int itemBoolean;

        /**
         * Maps 0 to null, 1 to true and any other value to false, so callers must handle a null
         * result.
         */
        public Boolean isItemBoolean() {
            if (itemBoolean==0){
                return null;
            }else if (itemBoolean==1){
                return true;
            }
            return false;
        }

        public void setItemBoolean(int b) {
            this.itemBoolean = b;
        }


        /**
         * This boolean overload writes 1 or 2 and never 0, so only the default or the int overload
         * leaves the state unset.
         */
        public void setItemBoolean(boolean b) {
            this.itemBoolean = b ? 1 : 2;
        }

    }


    /**
     * Explanation entry whose defaults, an empty string and 0, keep a freshly built bean free of
     * nulls.
     */
    public static class ResolveItemListBean implements Serializable {

        private String resolve="";
        private int know=0;

        public String getResolve() {
            return resolve;
        }

        public void setResolve(String resolve) {
            this.resolve = resolve;
        }

        public int getKnow() {
            return know;
        }

        public void setKnow(int know) {
            this.know = know;
        }
    }

}
