/*
 * Pairs a ruserId with a name string, both set by the constructor.
 */
package com.sellatia.user.http.nickname;

public class NickNameReq {

    public int ruserId;
    public String name;

    public NickNameReq(int ruserId, String name) {
        this.ruserId = ruserId;
        this.name = name;
    }
}
