/*
 * Serializable model of one subjective topic and its state. It holds a list of QuestionsBean
 * items, each with reference answers and mark pairs, and a separate list of UserQuestionsBean
 * items holding the user's own questions and teacher appraisals. The nested beans also implement
 * Serializable and hold only fields and accessors, so nothing here computes a value. Most fields
 * are getter-only; style, questions, topicId, recordId, content, note, collectionStatus and isDone
 * also have setters, so these are the fields callers can change after the object is filled.
 */
package com.sellatia.fakao.entry;

import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.List;

public class Subjective implements Serializable {
    private int id;
    /**
     * topicNumber and topicNum are distinct fields with their own getters; nothing in this class
     * ties them together.
     */
    private int topicNumber;
    private int style;
    /**
     * Each QuestionsBean in this list carries its own answers and markQuestions; setQuestions
     * swaps the whole list reference rather than copying it.
     */
    private List<QuestionsBean> questions;
    private int topicNum;
    private int topicId;
    private int recordId;
    private int examStatus;
    private String content;
    private String typeName;
    private String caseResource;
    private int readTime;
    private int answerTime;
    private String note;
    private int collectionStatus;
    private long updateTime;
    /**
     * Getter-only list; an element's text can still be changed through
     * UserQuestionsBean.setQuestContent.
     */
    private List<UserQuestionsBean> userQuestions;
    private String imgUrl;
    private String videoUrl;
    private String audioUrl;
    private String richText;
    private int notPractice;
    private String remarks;
    private int subject;
    private int isDone;
    private int isMark;
    private int cardId;
    /**
     * year is held as a String, not a number, so any comparison or sort on it is textual unless a
     * caller parses it.
     */
    private String year;
    /**
     * statusString and isLawString sit beside the int fields examStatus and isLaw but are stored
     * separately; nothing here derives one from the other.
     */
    private String statusString;
    private String isLawString;
    private int isLaw;

    public int getId() {
        return id;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCaseResource() {
        return caseResource;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<UserQuestionsBean> getUserQuestions() {
        return userQuestions;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRichText() {
        return richText;
    }

    public int getNotPractice() {
        return notPractice;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSubject() {
        return subject;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getIsMark() {
        return isMark;
    }

    public int getCardId() {
        return cardId;
    }

    public String getYear() {
        return year;
    }

    public String getStatusString() {
        return statusString;
    }

    public String getIsLawString() {
        return isLawString;
    }

    public int getIsLaw() {
        return isLaw;
    }

    /**
     * One question of the topic; goal and score are doubles, so fractional points are kept.
     */
    public static class QuestionsBean implements Serializable {
        private int qid;
        /**
         * Kept as a raw fastjson JSONObject rather than a typed bean, so callers read its keys and
         * nothing here checks their shape.
         */
        private JSONObject readingResult;
        private double goal;
        private double score;
        private String questionContent;
        private int hasQuestionMark;
        private int questionId;
        private String ownAnswer;
        /**
         * MarkQuestions here is the class declared directly in Subjective, not one nested inside
         * QuestionsBean.
         */
        private List<MarkQuestions> markQuestions;
        /**
         * AnswersBean resolves to QuestionsBean.AnswersBean, which carries only answerContent; it
         * is a different type from UserQuestionsBean.AnswersBean despite the same simple name.
         */
        private List<AnswersBean> answers;

        public int getQid() {
            return qid;
        }

        public JSONObject getReadingResult() {
            return readingResult;
        }

        public double getGoal() {
            return goal;
        }

        public double getScore() {
            return score;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public int getHasQuestionMark() {
            return hasQuestionMark;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getOwnAnswer() {
            return ownAnswer;
        }

        public List<MarkQuestions> getMarkQuestions() {
            return markQuestions;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public static class AnswersBean implements Serializable {
            private String answerContent;

            public String getAnswerContent() {
                return answerContent;
            }
        }
    }

    public static class UserQuestionsBean implements Serializable {
        private String questContent;
        private int isAppraise;
        /**
         * Resolves to UserQuestionsBean.AnswersBean, with teacher name and appraisal text, so its
         * elements cannot be mixed with the answers list of QuestionsBean.
         */
        private List<AnswersBean> answers;

        public int getIsAppraise() {
            return isAppraise;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public String getQuestContent() {
            return questContent;
        }

        public void setQuestContent(String questContent) {
            this.questContent = questContent;
        }

        /**
         * Same simple name as QuestionsBean.AnswersBean but a separate type; code outside must
         * qualify which one it means.
         */
        public static class AnswersBean implements Serializable {
            private String teacherName;
            private String appraiseContent;

            public String getTeacherName() {
                return teacherName;
            }

            public String getAppraiseContent() {
                return appraiseContent;
            }

            public void setAppraiseContent(String appraiseContent) {
                this.appraiseContent = appraiseContent;
            }
        }
    }

    /**
     * Pairs the user's text with marking text for one question; it is the element type of
     * QuestionsBean.markQuestions.
     */
    public static class MarkQuestions implements Serializable {
        private String userContent;
        private String markContent;

        public String getUserContent() {
            return userContent;
        }

        public String getMarkContent() {
            return markContent;
        }
    }
}
