/*
 * Holds one exam question with the user's practice statistics, answers and notes, and derives
 * display text from them. Most members are plain accessors. The derived ones are the type labels,
 * the law/non-law label, the correct-rate strings, and the title, answer and number getters with
 * their fallbacks. Several string setters trim their input. getTitle and getIsNote write back into
 * their fields when read, so reading can change state. The class and its nested item types
 * implement Serializable, so a question and its items can be serialized together.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Topic implements Serializable{
    /**
     * These marker values are mutable statics, so any assignment to them changes the value seen by
     * every caller in the process.
     */
    public static int topicPaperMock = -2;
    public static int topicPaperSmallCourse = -1;

    public List<TopicQuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TopicQuestionItem> questions) {
        this.questions = questions;
    }

    private List<TopicQuestionItem> questions;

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
     * Sum of the correct and wrong counts, returned as text; for example, 3 correct and 2 wrong
     * give "5".
     */
    public String getTotalDoneTimes() {
        return String.valueOf(correctTimes + wrongTimes);
    }

    public ProgressNumBean getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(ProgressNumBean progressNum) {
        this.progressNum = progressNum;
    }

    /**
     * The percentage is truncated toward zero: 2 correct out of 3 is 66.67 and returns "66%".
     * Float division keeps zero attempts from throwing, because 0/0 gives NaN and the int cast
     * turns NaN into 0, so the result is "0%".
     */
    public String getMyCorrectRate() {
        int allTimes = (correctTimes + wrongTimes);
        int myCorRate = (int) ((correctTimes * 100f) / allTimes);
        return myCorRate + "%";
    }

    public List<ResolveItemListBean> getResolveItemList() {
        return resolveItemList;
    }

    public void setResolveItemList(List<ResolveItemListBean> resolveItemList) {
        this.resolveItemList = resolveItemList;
    }

    /**
     * One entry of resolveItemList. An entry that is never set reads as an empty resolve text and
     * a know value of 0, not as null.
     */
    public static class ResolveItemListBean implements Serializable {

        private String resolve = "";
        private int know = 0;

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

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    private int correctTimes;
    private int wrongTimes;
    private ProgressNumBean progressNum;
    private int notPractice;

    private List<ResolveItemListBean> resolveItemList;

    public void setNotPractice(int notPractice) {
        this.notPractice = notPractice;
    }
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private double correctRate;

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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    private int topicNum;
    public long updateTime;
    /**
     * Explanation for a single option. itemBoolean packs the three states described on it into one
     * int.
     */
    public static class ResolveItem implements Serializable {
        private String itemContent; // 选项解析内容
        public int itemBoolean; // 选项对或错   0：未选择，1：正确，2：错误


        public String getItemContent() {
            return itemContent;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        /**
         * Maps the stored int to a three-state Boolean: 0 gives null, 1 gives true, and 2 or any
         * other value gives false.
         */
        @SuppressWarnings({"SimplifiableIfStatement", "SimplifiableConditionalExpression"})
        public Boolean isItemBoolean() {
            if (itemBoolean == 0) return null;
            return itemBoolean == 1 ? true : false;
        }

        public void setItemBoolean(int itemBoolean) {
            this.itemBoolean = itemBoolean;
        }

        /**
         * This overload stores only 1 or 2. Returning to the 0 (not chosen) state needs the int
         * overload.
         */
        public void setItemBoolean(boolean itemBoolean) {
            this.itemBoolean = itemBoolean ? 1 : 2;
        }
    }

    private List<ResolveItem> resolveItem; // 答案解析对象集合，存储JSON数组
    private int isLaw; // 法学/非法学

    /**
     * 获取法学/非法学显示，题目未区分时按当前模式显示
     */
    public String getIsLawString() {
        // The question's own isLaw takes priority. Only when isLaw is neither 1 nor 2 does the
        // user's current mode decide, and a mode that is also neither gives the combined label.
        // For example, isLaw 0 with mode 2 returns the non-law label.
        int type = UserRouterService.getModeIsLaw();
        if (this.isLaw == 1) {
            return "法学";
        } else if (this.isLaw == 2) {
            return "非法学";
        } else {
            if (type == 1) {
                return "法学";
            } else if (type == 2) {
                return "非法学";
            } else {
                return "法学&非法学";
            }
        }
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

    private Integer id; // 主键
    private Integer topicNumber; // 套卷编号

    /**
     * For type 3 the cleaned text is written back into title, so the ASCII and full-width bars are
     * gone for every later reader, including serialization. A null title is returned unchanged.
     */
    public String getTitle() {
        // 不定项题题干去掉竖线
        if (type == 3 && title != null){
            title =  title.replace("|","");
            title = title.replace("｜","");
        }

        return title;
    }

    public boolean isInSign() {
        return inSign;
    }

    public void setInSign(boolean inSign) {
        this.inSign = inSign;
    }

    /**
     * Trims on the way in and keeps null as null. setItem, setAnswer, setResolve, setRemarks and
     * setAudioUrl follow the same rule.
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
     * 获取类型名字
     */
    public String getTypeName() {
        // Each type code from 1 to 6 has its own label. Any other code, including the default 0,
        // gives the unknown-type label.
        switch (type) {
            case 1:{
                return "单选题";
            }
            case 2:{
                return "多选题";
            }
            case 3:{
                return "不定项题";
            }
            case 4:{
                return "判断题";
            }
            case 5: {
                return "填空题";
            }
            case 6: {
                return "简答题";
            }
            default:
                return "未知题型";
        }
    }

    /**
     * 获取类型短名字
     */
    public String getTypeNameShort() {
        // Uses the same codes as getTypeName but shorter labels. The fallback label is identical
        // in both.
        switch (type) {
            case 1:{
                return "单选";
            }
            case 2:{
                return "多选";
            }
            case 3:{
                return "不定项";
            }
            case 4:{
                return "判断";
            }
            case 5: {
                return "填空";
            }
            case 6: {
                return "简答";
            }
            default:
                return "未知题型";
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer() {
        // Falls back to the public correctAnswer when answer is null or empty. Because setAnswer
        // trims, a whitespace-only answer also falls back.
        return TextUtils.isEmpty(answer) ? correctAnswer : answer;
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
     * Zero and negative values both count as unset. For example, number 0 with topicNum 12 returns
     * 12, while number 7 returns 7 whatever topicNum is.
     */
    public int getNumber() {
        // 未设置题号时使用 topicNum
        return number <= 0 ? topicNum : number;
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
     * Multiplies correctRate by 100 and truncates, with no percent sign; for example, 0.756 gives
     * "75".
     */
    public String getRightRate() {
        return ((int)(correctRate * 100)) + "";
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    private String answer; // 答案
    private String resolve; // 答案解析
    private Integer createUser; // 创建用户
    private Date createDate; // 创建时间
    private Integer updateUser; // 修改用户
    private Date updateDate; // 更新时间
    private String remarks; // 备注
    private Byte isDelete; // 是否删除
    /**
     * A new object reports category 0 rather than null until a setter passes null.
     */
    private Integer categoryId = 0; // 类别
    private Integer parentId; // 父id
    private String audioUrl; // 音频地址
    private Byte isVariant; // 子母表标识
    private Integer year; // 年份
    private Byte volume; // 卷次
    private int number; // 题号
    private Byte pagerType; // 套卷类型
    /**
     * The empty-string defaults keep both names non-null unless a setter passes null.
     */
    private String categoryName = ""; // 类别名称
    private String parentCategoryName = ""; // 父类别名称
    private int core; // 是否核心类目
    private List<JSONObject> points; // 知识点数组
    private List<JSONObject> pointItemList; // 特色知识点数组
    private String warn; // 题目的提醒

    private boolean inSign = false;

    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }
    private int type; // 试题类型

    private String title; // 题干

    /**
     * These answer fields are public and read directly. correctAnswer is also the fallback used by
     * getAnswer.
     */
    public String yourAnswer;
    public String correctAnswer;
    public String userAnswer;

    public int isCorrect;

    public int flag;//标记

    public int wrong;//答错次数

    public int collectionStatus;//是不是收藏

    private String item; // 选项

    private String note; // 笔记

    /**
     * A null isNote is replaced with 1 and stored. After the first read the field itself changes,
     * and this getter never returns null.
     */
    public Byte getIsNote() {
        if (isNote == null) {
            isNote = 1;
        }
        return isNote;
    }

    public void setIsNote(Byte isNote) {
        this.isNote = isNote;
    }

    private Byte isNote; // 是否有笔记

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private List<TopicQuestionItem> choiceQuestions;

    public List<TopicQuestionItem> getChoiceQuestions() {
        return choiceQuestions;
    }

    public void setChoiceQuestions(List<TopicQuestionItem> choiceQuestions) {
        this.choiceQuestions = choiceQuestions;
    }
}
