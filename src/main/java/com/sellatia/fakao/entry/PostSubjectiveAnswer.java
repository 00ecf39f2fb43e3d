/*
 * Carries one answer submission: who answers, which topic, course and card, the practice style,
 * the time spent, a randomNumber string and a list of AnswersBean pairs of question id and answer
 * text. It only stores values set through its setters; nothing is derived or checked here.
 */
package com.sellatia.fakao.entry;

import java.util.List;

/*!
 * 提交答案实体类
 */
public class PostSubjectiveAnswer {

    /**
     * Starts at -1 so an unset value can be told apart from 0 or 1.
     */
    private int isTopicPerDay = -1;
    //卡号
    private Integer cardId;
    //课程号
    private Integer courseId;
    //返回用户
    private int ruserId;
    //题目id
    private int stopicId;
    //练习类型 1-练习，2-小课，3-模考，4-案例
    private int style;
    //答案
    private List<AnswersBean> answers;
    //答题时间
    private int costTime;
    private String randomNumber;

    public int getIsTopicPerDay() {
        return isTopicPerDay;
    }

    public void setIsTopicPerDay(int isTopicPerDay) {
        this.isTopicPerDay = isTopicPerDay;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    /**
     * cardId and courseId are Integer and stay null until set; unboxing a null one into an int
     * throws a NullPointerException.
     */
    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getStopicId() {
        return stopicId;
    }

    public void setStopicId(int stopicId) {
        this.stopicId = stopicId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    /**
     * One answered question: squestionId defaults to 0 and answer to null until set.
     */
    public static class AnswersBean {

        private int squestionId;
        private String answer;

        public int getSquestionId() {
            return squestionId;
        }

        public void setSquestionId(int squestionId) {
            this.squestionId = squestionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
