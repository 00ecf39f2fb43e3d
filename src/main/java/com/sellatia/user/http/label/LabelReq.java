/*
 * Request holding only the ruserId, used by getUserLabel.
 */
package com.sellatia.user.http.label;

public class LabelReq {

    public int ruserId;

    public LabelReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
