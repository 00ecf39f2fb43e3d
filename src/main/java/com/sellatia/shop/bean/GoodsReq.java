/*
 * Holds ruserId and id, both set once in the constructor, with no getters.
 */
package com.sellatia.shop.bean;

public class GoodsReq {
    private int ruserId;
    private int id;

    public GoodsReq(int ruserId, int id) {
        this.ruserId = ruserId;
        this.id = id;
    }
}
