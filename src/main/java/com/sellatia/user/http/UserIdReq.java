/*
 * Holds a single ruserId, set by the constructor, for a request body.
 */
package com.sellatia.user.http;

public class UserIdReq {

    public int ruserId;

    public UserIdReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
