/*
 * Pairs a ruserId with a verification code string, both set by the constructor.
 */
package com.sellatia.user.http.vericode;

public class CheckFirstPhoneCodeReq {

    public int ruserId;
    public String code;

    public CheckFirstPhoneCodeReq(int ruserId, String code) {
        this.ruserId = ruserId;
        this.code = code;
    }
}
