/*
 * Records a card id with two long time totals, study and play; the shown code gives no unit, and
 * unset values read 0.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CacheCardTime implements Serializable {
    private int cardId;
    private long studyTime;
    private long playTime;

    public int getCardId() {
        return cardId;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public long getPlayTime() {
        return playTime;
    }
}
