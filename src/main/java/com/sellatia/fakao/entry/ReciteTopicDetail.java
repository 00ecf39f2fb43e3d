/*
 * Serializable detail of one topic. It holds the topic id, prevTopicId and nextTopicId, and text
 * fields for title, summary, course, chapter and memoryMethod. It also holds an audioUrl, a
 * weight, a number, a time, several plan and state flags, and a list of CardVosBean items, each
 * with an id, a grasp value, a keyWord and an answer. Only turn, hasCollect and summary on the
 * outer class, and grasp and id on the cards, have setters. This class is the item type of
 * ReciteBackBean and ReciteBackContinueBean.PageData, so any change here reaches both.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteTopicDetail implements Serializable {
    private int topicId;
    private boolean hasDelete;
    private int turn;
    private boolean hasCollect;
    private int study;
    /**
     * Neighbours are referenced by int id rather than by object, so moving to one needs a further
     * lookup, and an unset id reads as 0.
     */
    private int prevTopicId;
    private boolean hasPlan;
    private String summary;
    private int weight;
    private int topicNumber;
    private String course;
    private String chapter;
    private String topicTitle;
    private int time;
    private String audioUrl;
    /**
     * getCardVos returns this list itself, so calling setGrasp on an element it yields changes the
     * cards held here.
     */
    private List<CardVosBean> cardVos;
    private boolean firstEntry;
    private boolean todayPlan;
    private int planType;
    private int nextTopicId;
    private String memoryMethod;

    public int getTopicId() {
        return topicId;
    }

    public boolean isHasDelete() {
        return hasDelete;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getStudy() {
        return study;
    }

    public int getPrevTopicId() {
        return prevTopicId;
    }

    public boolean isHasPlan() {
        return hasPlan;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getWeight() {
        return weight;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public String getCourse() {
        return course;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTime() {
        return time;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<CardVosBean> getCardVos() {
        return cardVos;
    }

    public boolean isFirstEntry() {
        return firstEntry;
    }

    public boolean isTodayPlan() {
        return todayPlan;
    }

    public int getPlanType() {
        return planType;
    }

    public int getNextTopicId() {
        return nextTopicId;
    }

    public String getMemoryMethod() {
        return memoryMethod;
    }

    public static class CardVosBean implements Serializable {
        private int grasp;
        private int id;
        private String keyWord;
        private String answer;

        public int getGrasp() {
            return grasp;
        }

        public void setGrasp(int grasp) {
            this.grasp = grasp;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
