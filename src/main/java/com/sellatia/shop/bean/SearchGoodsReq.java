/*
 * Search request of name, ruserId and mockType, all fixed by the constructor; name is stored
 * without a null check.
 */
package com.sellatia.shop.bean;

public class SearchGoodsReq {
    private String name;
    private int ruserId;
    private int mockType;

    public SearchGoodsReq(String name, int ruserId, int mockType) {
        this.name = name;
        this.ruserId = ruserId;
        this.mockType = mockType;
    }
}
