/*
 * Serializable question-and-answer pair with an answer id. good, bad and alreadyGood have setters
 * so they can be updated on the held object, while the texts and id stay as loaded.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class TopicQuestionItem implements Serializable {
    private String questionContent;
    private String answerContent;
    /**
     * good and bad are stored as Strings, while alreadyGood is an int.
     */
    private String good;
    private String bad;
    private int alreadyGood;
    private int answerId;

    public String getQuestionContent() {
        return questionContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public int getAlreadyGood() {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood) {
        this.alreadyGood = alreadyGood;
    }

    public int getAnswerId() {
        return answerId;
    }
}
