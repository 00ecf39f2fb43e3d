/*
 * Mutable serializable summary that maps Integer keys to lists of PlanCard. Alongside the map it
 * holds a day, a canStudy code, done, total and current card counts, a studyRank string and a
 * studyRankChange number. Every field has a getter and a setter that store values as given. The
 * counts are therefore not derived from the map and can disagree with it unless callers update
 * both together.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProjectInfo implements Serializable {
    /**
     * Keys are boxed Integers, so get with an int autoboxes it, and a key with no mapping yields
     * null rather than an empty list.
     */
    private Map<Integer,List<PlanCard>> cardListMap;
    private int day;
    private int canStudy;
    private int doneCardNum;
    private int totalCardNum;
    private int currentCardNum;
    private String studyRank;
    private int studyRankChange;

    public Map<Integer,List<PlanCard>> getCardListMap() {
        return cardListMap;
    }

    public void setCardListMap(Map<Integer,List<PlanCard>> cardListMap) {
        this.cardListMap = cardListMap;
    }

    public int getDay() {
        return day;
    }

    public int getCanStudy() {
        return canStudy;
    }

    public int getDoneCardNum() {
        return doneCardNum;
    }

    public void setDoneCardNum(int doneCardNum) {
        this.doneCardNum = doneCardNum;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public int getCurrentCardNum() {
        return currentCardNum;
    }

    public String getStudyRank() {
        return studyRank;
    }

    public int getStudyRankChange() {
        return studyRankChange;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setCanStudy(int canStudy) {
        this.canStudy = canStudy;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public void setCurrentCardNum(int currentCardNum) {
        this.currentCardNum = currentCardNum;
    }

    public void setStudyRank(String studyRank) {
        this.studyRank = studyRank;
    }

    public void setStudyRankChange(int studyRankChange) {
        this.studyRankChange = studyRankChange;
    }
}
