/*
 * Holds one stored card's key, its parsed ids and its four time numbers, as RecordKV.getList
 * builds them.
 */
package com.sellatia.util.record.time;

/**
 * One card's stored study time, as RecordKV reads it back.
 */
class TimeEntity {
    String key;
    /**
     * In key order: user, plan, course package, course, card. The plan and package ids have no
     * getter.
     */
    private final int[] ids;
    /**
     * The first number of the stored value, the seconds RecordKV.addTime adds to.
     */
    int userTime;
    int learnTime;
    int totalTime;
    int maxLearnTime;

    TimeEntity(String key, int[] ids, int userTime, int learnTime, int totalTime, int maxLearnTime) {
        this.key = key;
        this.ids = ids;
        this.userTime = userTime;
        this.learnTime = learnTime;
        this.totalTime = totalTime;
        this.maxLearnTime = maxLearnTime;
    }

    int getUserId() {
        return ids[0];
    }

    int getCourseId() {
        return ids[3];
    }

    int getCardId() {
        return ids[4];
    }
}
