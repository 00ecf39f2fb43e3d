/*
 * Read-only serializable summary. It holds a studyDay count and a LearnHourVo with a turn and a
 * learnHour string. It also holds a list of TurnInfosBean entries, each with a status, a turn
 * number, a begin flag and a studyCount, plus an Integer list of reportTurns. Several parts carry
 * their own turn int, and nothing here checks that reportTurns holds only turns present in
 * turnInfos.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteCourseInfoBean implements Serializable {
    private int studyDay;
    private LearnHourVo learnHourVo;
    private List<ReciteCourseInfoBean.TurnInfosBean> turnInfos;
    private List<Integer> reportTurns;

    public int getStudyDay() {
        return studyDay;
    }

    public LearnHourVo getLearnHourVo() {
        return learnHourVo;
    }

    public List<ReciteCourseInfoBean.TurnInfosBean> getTurnInfos() {
        return turnInfos;
    }

    public List<Integer> getReportTurns() {
        return reportTurns;
    }

    public static class TurnInfosBean implements Serializable {
        private int status;
        private int turn;
        private boolean begin;
        private int studyCount;

        public int getStatus() {
            return status;
        }

        public int getTurn() {
            return turn;
        }

        public boolean isBegin() {
            return begin;
        }

        public int getStudyCount() {
            return studyCount;
        }
    }

    public static class LearnHourVo implements Serializable {
        private int turn;
        private String learnHour;

        public int getTurn() {
            return turn;
        }

        public String getLearnHour() {
            return learnHour;
        }
    }
}
