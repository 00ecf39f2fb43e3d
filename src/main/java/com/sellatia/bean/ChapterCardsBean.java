/*
 * Holds one chapter card's data as a mutable bean: id and positions, lock and test flags, media
 * sources (remote, local and pc-prefixed URLs for video and audio, plus rich text), timing
 * counters, study progress and a nested exam-score record. Most fields are boxed and stay null
 * until set. The timing counters, ableAudition, correctRate and the two local URLs start at zero
 * or empty, so a fresh instance returns values rather than null for them. The public selected
 * field is read and written directly, with no accessor.
 */
package com.sellatia.bean;

public class ChapterCardsBean {
    private Integer canTest;
    private Integer cardPosition;
    private Integer cardType;
    private Integer chapterId;//跟随环节关联章节id
    private String chapterName;//创建环节关联章节name
    private Integer chapterPosition;
    private Integer examId;
    /**
     * A primitive float starting at 0, so getCorrectRate cannot return null, unlike the boxed
     * fields.
     */
    private float correctRate = 0;
    private Integer id;
    private Integer isLock;
    private String name;
    private Integer specialType;
    private String videoUrl;
    private String richText;
    private String audioUrl;
    /**
     * A primitive int starting at 0; its getter and setter also use int, so it never holds null.
     */
    private int ableAudition=0;
    /**
     * Starts as an empty string rather than null, as localVideoUrl does.
     */
    private String localAudioUrl="";
    /**
     * These three counters start at 0, but their setters accept null, so unboxing a getter result
     * can throw NullPointerException once null has been set.
     */
    private Integer studyTime=0;//阅读时长
    private Integer learnTime=0;//学习进度时长
    private Integer useTime=0;//学习用时

    /**
     * Unlike the counters above, this has no initial value and is null on a fresh instance.
     */
    private Integer isLearn;//学习任务：是否学习

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    /**
     * Declared after its accessors; field order has no effect in Java, and the field starts as an
     * empty string like localAudioUrl.
     */
    private String localVideoUrl="";

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }


    public Integer getCanTest() {
        return canTest;
    }

    public void setCanTest(Integer canTest) {
        this.canTest = canTest;
    }

    public Integer getCardPosition() {
        return cardPosition;
    }

    public Float getStudyProcess() {
        return studyProcess;
    }

    public void setStudyProcess(Float studyProcess) {
        this.studyProcess = studyProcess;
    }

    /**
     * A boxed Float with no initial value, so getStudyProcess returns null until set.
     */
    private Float studyProcess;

    public void setCardPosition(Integer cardPosition) {
        this.cardPosition = cardPosition;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(Integer chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public Integer getExamId() {
        return examId;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIsLock() {
        return isLock;
    }

    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }



    public int getAbleAudition() {
        return ableAudition;
    }

    public void setAbleAudition(int ableAudition) {
        this.ableAudition = ableAudition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSpecialType() {
        return specialType;
    }

    public void setSpecialType(Integer specialType) {
        this.specialType = specialType;
    }

    public Integer getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Integer studyTime) {
        this.studyTime = studyTime;
    }

    public Integer getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(Integer learnTime) {
        this.learnTime = learnTime;
    }

    public Integer getUseTime() {
        return useTime;
    }

    public void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public Integer getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(Integer isLearn) {
        this.isLearn = isLearn;
    }


    public TopicCardRecordDto getTopicCardRecordDto() {
        return topicCardRecordDto;
    }

    public void setTopicCardRecordDto(TopicCardRecordDto topicCardRecordDto) {
        this.topicCardRecordDto = topicCardRecordDto;
    }

    /**
     * Null until set, so callers must check it before reading any score from it.
     */
    private TopicCardRecordDto topicCardRecordDto;

    /**
     * Score summary for the card's exam; its three score fields are floats starting at 0, while
     * examId is a boxed Integer that is null until set.
     */
    public static class TopicCardRecordDto {
        public Integer getExamId() {
            return examId;
        }

        public void setExamId(Integer examId) {
            this.examId = examId;
        }

        private Integer examId;
        private float totalScore=0;//总分
        private float getScore=0;//得分
        private float rate=0;//正确率

        public float getTotalScore() {
            return totalScore;
        }

        /**
         * Takes a long and widens it to float, so only whole-number totals can be set here, and
         * large values lose precision: 16777217 is stored as 16777216.
         */
        public void setTotalScore(long totalScore) {
            this.totalScore = totalScore;
        }

        public float getGetScore() {
            return getScore;
        }

        /**
         * Same long-to-float widening as setTotalScore; rate has a float setter and is stored as
         * given, not computed from the two scores.
         */
        public void setGetScore(long getScore) {
            this.getScore = getScore;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }

    public String getPcAudioUrl() {
        return pcAudioUrl;
    }

    public void setPcAudioUrl(String pcAudioUrl) {
        this.pcAudioUrl = pcAudioUrl;
    }

    public String getPcVideoUrl() {
        return pcVideoUrl;
    }

    public void setPcVideoUrl(String pcVideoUrl) {
        this.pcVideoUrl = pcVideoUrl;
    }

    /**
     * Kept apart from audioUrl, videoUrl and the local URLs; unlike the local ones, both are null
     * until set.
     */
    private String pcAudioUrl;
    private String pcVideoUrl;

    /**
     * Starts false on each new instance.
     */
    public boolean selected=false;

}
