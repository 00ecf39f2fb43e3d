/*
 * Carries ruserId and userId in the order getFormUserInfo passes them.
 */
package com.sellatia.user.http.userinfo;

public class FormUserInfoReq {

    public int ruserId;
    public int userId;

    public FormUserInfoReq(int ruserId, int userId) {
        this.ruserId = ruserId;
        this.userId = userId;
    }
}
