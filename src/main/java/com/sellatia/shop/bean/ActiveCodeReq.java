/*
 * Request body of a user id, a code and an address id that may be null, set only by the
 * constructor.
 */
package com.sellatia.shop.bean;

public class ActiveCodeReq {
    private int ruserId;
    private String code;
    private Long addressId;

    public ActiveCodeReq(int ruserId, String code, Long addressId) {
        this.ruserId = ruserId;
        this.code = code;
        this.addressId = addressId;
    }
}
