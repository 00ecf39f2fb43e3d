/*
 * Request carrying only the ruserId, used by getALLBadge.
 */
package com.sellatia.user.http.badge;

public class BadgeReq {

    public int ruserId;

    public BadgeReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
