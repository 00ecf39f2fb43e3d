/*
 * Shared by the login, login-code and password-update calls; fields a call leaves unset stay null.
 */
package com.sellatia.user.http.user;

public class LoginReq {

    public String phone;
    public String password;
    public String code;
    public Integer ruserId;
}
