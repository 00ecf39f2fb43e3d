/*
 * Carries a ruserId, a phone and a code string, set together by the constructor in that order.
 */
package com.sellatia.user.http.vericode;

public class CheckSecondPhoneCodeReq {

    public int ruserId;
    public String phone;
    public String code;

    public CheckSecondPhoneCodeReq(int ruserId, String phone, String code) {
        this.ruserId = ruserId;
        this.phone = phone;
        this.code = code;
    }
}
