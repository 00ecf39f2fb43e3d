/*
 * Holds the locally kept state of one answered question. The state includes the chosen answer
 * string, a score, a correctness flag, the ids linking it to card, paper, exam and category, and a
 * flag per option showing whether it was excluded. Every scalar field has a setter, so code can
 * build and update the record field by field. The exclusion flags have no setter and are changed
 * in place through the array the getter returns.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LocalDrawTopic implements Serializable {
    private int note;
    private String answer;
    private int goals;
    private int topicId;
    /**
     * A boxed Integer, so it can be null, unlike the other ids, which default to 0.
     */
    private Integer categoryId;
    private int examId;
    /**
     * An int flag, not a boolean, so callers must know which values mean correct.
     */
    private int isCorrect;
    private int cardId;
    private int paperId;
    private int topicNum;
    /**
     * The array is always 26 long and is never replaced. The index of a letter is that letter
     * minus 'A', so option C maps to index 2. An index outside 0 to 25 throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[] answerExcludeFlag = new boolean[26]; // one flag an option letter, A to Z
    private int id;

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    /**
     * Returns the live array, not a copy. A write such as getAnswerExcludeFlag()[1] = true changes
     * this object's state for option B.
     */
    public boolean[] getAnswerExcludeFlag() {
        return answerExcludeFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
