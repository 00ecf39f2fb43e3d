/*
 * Phone plus a nullable ruserId, which stays null for the plain reset-code endpoint.
 */
package com.sellatia.user.http.user;

public class CodeReq {

    public String phone;
    public Integer ruserId;
}
