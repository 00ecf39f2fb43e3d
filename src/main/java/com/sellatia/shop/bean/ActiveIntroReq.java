/*
 * Request body holding only the user id.
 */
package com.sellatia.shop.bean;

public class ActiveIntroReq {
    private int ruserId;

    public ActiveIntroReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
