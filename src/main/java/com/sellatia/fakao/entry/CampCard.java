/*
 * Identifies one camp card by type, id, paper and mission. recordId is the only mutable field, so
 * a caller can attach a record id after the card is filled.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CampCard implements Serializable {
    private int type;
    private int id;
    private int recordId;
    private int paperId;
    private int missionId;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getPaperId() {
        return paperId;
    }

    public int getMissionId() {
        return missionId;
    }
}
