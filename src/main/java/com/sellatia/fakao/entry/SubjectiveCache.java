/*
 * Stores cached subjective-answer state: three int times and a map from Integer keys to AnswerBean
 * entries. Each entry holds a question id, answer text and a fill state. The static type constants
 * 1 to 5 are shared by the class, and no method here reads them.
 */
package com.sellatia.fakao.entry;

import java.util.Map;

public class SubjectiveCache {
    //主观题缓存实体类

    public static int typePractice = 1, typeSmallCourse = 2, typeMock = 3, typeCardPractice = 4, typeCaseTopic = 5;

    /**
     * Null until setAnswerBeanMap is called; the class never creates or copies the map, so the
     * getter returns the same map that was set.
     */
    private Map<Integer, AnswerBean> answerBeanMap;// 小课使用，自由选择模式下

    private int topicTime;
    private int answerTime;
    private int inActivityTime;

    public int getTopicTime() {
        return topicTime;
    }

    public void setTopicTime(int topicTime) {
        this.topicTime = topicTime;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public static class AnswerBean {
        private int qId;  // 题目id
        private String answer; //答案
        private int state;  // 填充状态，答过为 1


        /**
         * Leaves answer null and qId and state at 0.
         */
        public AnswerBean (){

        }

        /**
         * Does not set state, so an entry built this way reads 0 until setState(1) marks it
         * answered.
         */
        public AnswerBean(String answer, int qId) {
            this.answer = answer;
            this.qId = qId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getqId() {
            return qId;
        }

        public void setqId(int qId) {
            this.qId = qId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public int getInActivityTime() {
        return inActivityTime;
    }

    public void setInActivityTime(int inActivityTime) {
        this.inActivityTime = inActivityTime;
    }

    public Map<Integer, AnswerBean> getAnswerBeanMap() {
        return answerBeanMap;
    }

    public void setAnswerBeanMap(Map<Integer, AnswerBean> answerBeanMap) {
        this.answerBeanMap = answerBeanMap;
    }
}
