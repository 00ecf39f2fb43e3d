/*
 * Pairs a ruserId with a qqNumber string, both set by the constructor.
 */
package com.sellatia.user.http.qq;

public class QQReq {

    public int ruserId;
    public String qqNumber;

    public QQReq(int ruserId, String qqNumber) {
        this.ruserId = ruserId;
        this.qqNumber = qqNumber;
    }
}
