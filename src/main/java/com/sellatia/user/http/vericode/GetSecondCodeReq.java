/*
 * Pairs a ruserId with a phone number, both set by the constructor.
 */
package com.sellatia.user.http.vericode;

public class GetSecondCodeReq {

    public int ruserId;
    public String phone;

    public GetSecondCodeReq(int ruserId, String phone) {
        this.ruserId = ruserId;
        this.phone = phone;
    }
}
