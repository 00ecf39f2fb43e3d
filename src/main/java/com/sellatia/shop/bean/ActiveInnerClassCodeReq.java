/*
 * Request body of a user id and a code, set only by the constructor.
 */
package com.sellatia.shop.bean;

public class ActiveInnerClassCodeReq {
    private int ruserId;
    private String code;

    public ActiveInnerClassCodeReq(int ruserId, String code) {
        this.ruserId = ruserId;
        this.code = code;
    }
}
