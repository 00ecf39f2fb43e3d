/*
 * Sends the chosen label ids as one string together with the ruserId.
 */
package com.sellatia.user.http.label;

public class PostLabelReq {

    public int ruserId;
    public String labelIds;

    public PostLabelReq(int ruserId, String labelIds) {
        this.ruserId = ruserId;
        this.labelIds = labelIds;
    }
}
