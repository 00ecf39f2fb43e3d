/*
 * Phone and password sent together by validatePassword before the account is destroyed.
 */
package com.sellatia.user.http.destroy;

public class ValiPwdReq {

    public String phone;
    public String password;

    public ValiPwdReq(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
