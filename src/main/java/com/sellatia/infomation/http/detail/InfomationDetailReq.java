/*
 * Holds the two ints the article call sends, both fixed by the constructor.
 */
package com.sellatia.infomation.http.detail;

/**
 * Body of the article call.
 */
public class InfomationDetailReq {
    public int ruserId;
    public int consultId;

    public InfomationDetailReq(int ruserId, int consultId) {
        this.ruserId = ruserId;
        this.consultId = consultId;
    }
}
