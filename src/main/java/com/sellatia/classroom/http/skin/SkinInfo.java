/*
 * Holds one skin as an id, a name, an image URL and a type code.
 */
package com.sellatia.classroom.http.skin;

/**
 * A skin: ibType 1 avatar frame, 2 background.
 */
public class SkinInfo {
    private int id;
    private String ibName;
    private String ibUrl;
    /**
     * Only the codes 1 and 2 are named in the class comment. Nothing here rejects other values, so
     * callers that switch on it need a default case.
     */
    private int ibType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIbName() {
        return ibName;
    }

    public void setIbName(String ibName) {
        this.ibName = ibName;
    }

    public String getIbUrl() {
        return ibUrl;
    }

    public void setIbUrl(String ibUrl) {
        this.ibUrl = ibUrl;
    }

    public int getIbType() {
        return ibType;
    }

    public void setIbType(int ibType) {
        this.ibType = ibType;
    }
}
